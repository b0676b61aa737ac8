/*
 * Stand-in for MaterialIntroView's FocusGravity (co.mobiwise.materialintro), which the registry
 * does not serve: where on the target the focus circle sits. CENTER is its middle.
 */
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
