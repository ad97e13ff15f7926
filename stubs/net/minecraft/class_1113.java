// Stand-in for the game's SoundInstance.
package net.minecraft;

public record class_1113(class_2960 method_4775) {
}
