// Stand-in for the game's Screen: its widgets are drawn as text and take clicks and keys.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public class_310 field_22787;

    public class_437(class_2585 title) {}

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        this.children.clear();
        this.method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        for (class_339 w : this.children) {
            this.field_22793.method_30881(matrices, new class_2585("[" + w.message.text() + "]"), w.x, w.y, 0xFFFFFF);
        }
    }

    /**
     * Ignores the button, unlike the game, where widgets answer only the left one.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        this.focused = null;
        for (class_339 w : this.children) {
            if (mouseX >= w.x && mouseX < w.x + w.width && mouseY >= w.y && mouseY < w.y + w.height) {
                this.focused = w;
                w.click();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) { return false; }

    public boolean method_25400(char chr, int modifiers) {
        if (this.focused != null) {
            this.focused.type(chr);
        }
        return this.focused != null;
    }

    /**
     * Escape, key 256, doesn't close the screen here, as it does in the game.
     */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return keyCode == 259 && this.method_25400('\b', modifiers);
    }

    public void method_25419() { this.field_22787.method_1507(null); }

    public void method_25420(class_4587 matrices) {}

    public void method_27534(class_4587 matrices, class_327 textRenderer, class_2585 text, int x, int y, int color) {
        textRenderer.method_30881(matrices, text, x, y, color);
    }

    /**
     * Draws nothing, unlike the game's filled rectangle.
     */
    public void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {}

    public <T extends class_339> T method_37063(T widget) {
        this.children.add(widget);
        return widget;
    }
}
