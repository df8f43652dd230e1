/* Hand-on: ViewModel under its renamed name. */
package androidx.lifecycle;

public abstract class y extends ViewModel {
}
