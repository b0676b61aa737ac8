/*
 * Stand-in for MaterialIntroView's Focus (co.mobiwise.materialintro), which the registry does not
 * serve: how large the focus circle is. MINIMUM fits the target's shorter side.
 */
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
