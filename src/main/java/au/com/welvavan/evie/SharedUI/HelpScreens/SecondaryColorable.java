/*
 * Single-method contract that lets a caller apply one colour int to any implementing view.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

/**
 * A view that can be recoloured with the project's secondary colour.
 */
public interface SecondaryColorable {
    public void setSecondaryColor(int colour);
}
