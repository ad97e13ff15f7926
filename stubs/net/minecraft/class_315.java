// Stand-in for the game's GameOptions: the music volume is full.
package net.minecraft;

public class class_315 {
    public float method_1630(class_3419 category) { return 1.0f; }
}
