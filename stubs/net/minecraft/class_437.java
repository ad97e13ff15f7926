// Stand-in for the game's Screen: renders its widgets as text, sends clicks to the widget under the mouse and keys to the focused one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    private final List<class_339> children = new ArrayList<>();
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public class_310 field_22787;

    public class_437(class_2585 title) {
    }

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = new class_327();
        this.children.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.children.forEach(w -> w.render(matrices, this.field_22793));
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        class_339 hit = this.children.stream().filter(w -> w.contains(mouseX, mouseY)).findFirst().orElse(null);
        this.children.forEach(w -> w.focused = w == hit);
        if (hit != null) {
            hit.click();
        }
        return hit != null;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        this.children.stream().filter(w -> w.focused).forEach(w -> w.type(chr));
        return true;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        this.children.stream().filter(w -> w.focused).forEach(w -> w.key(keyCode));
        return true;
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public void method_25420(class_4587 matrices) {
    }

    public void method_27534(class_4587 matrices, class_327 textRenderer, class_2585 text, int x, int y, int color) {
        textRenderer.method_30881(matrices, text, x, y, color);
    }

    public void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
    }

    public <T extends class_339> T method_37063(T widget) {
        this.children.add(widget);
        return widget;
    }
}
