// Stand-in for the game's MusicTracker: its tick starts the menu music when nothing plays.
package net.minecraft;

public class class_1142 {
    private static final class_5195 MENU = new class_5195(new class_3414(new class_2960("minecraft", "music.menu")), 20, 600, true);
    private final class_310 field_5575;
    private class_1113 field_5574;

    public class_1142(class_310 client) { this.field_5575 = client; }

    /**
     * Plays the fixed menu music at once when nothing plays; the game's tracker waits a random
     * delay first.
     */
    public void method_18669() {
        if (this.field_5574 == null || !this.field_5575.method_1483().method_4877(this.field_5574)) {
            this.method_4858(MENU);
        }
    }

    public void method_4858(class_5195 music) {
        System.out.println("music " + music.method_27279().method_14833() + " delay " + music.minDelay() + "-" + music.maxDelay());
        this.field_5574 = new class_1113(music.method_27279().method_14833());
        this.field_5575.method_1483().method_4873(this.field_5574);
    }

    public void method_4859() {
        if (this.field_5574 != null) {
            this.field_5575.method_1483().method_4870(this.field_5574);
            this.field_5574 = null;
        }
    }
}
