// Stand-in for the game's LiteralText.
package net.minecraft;

public record class_2585(String text) {
}
