/* Hand-on: MutableLiveData under its renamed name. */
package androidx.lifecycle;

public class r<T> extends MutableLiveData<T> {
}
