// Stand-in for the game's ButtonWidget.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends class_339 {
    private final Consumer<class_4185> onPress;

    public class_4185(int x, int y, int width, int height, class_2585 message, Consumer<class_4185> onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /**
     * No click sound, unlike the game.
     */
    @Override
    void click() { this.onPress.accept(this); }
}
