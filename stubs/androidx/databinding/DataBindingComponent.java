/*
 * Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime, not served
 * here): the type of the component handed to bindings. This app's layouts use no instance
 * binding adapters, so it declares nothing.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
