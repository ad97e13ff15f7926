// Stand-in for the game's MatrixStack, passed along only.
package net.minecraft;

public class class_4587 {
}
