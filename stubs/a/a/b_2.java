// Stand-in for the dependency-injection runtime's factory type (dagger's Factory under the shortened
// name the generated providers implement); b() builds the instance.
package a.a;

public interface b_2<T> {
    Object b();
}
