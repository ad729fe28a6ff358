/*
 * An exception for a detected dependency cycle that keeps the components along the cycle and names
 * them in its message.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.DependencyException;

public class DependencyCycleException extends DependencyException {
    public final List<Component<?>> dependencyPath;

    public DependencyCycleException(List<Component<?>> list) {
        super("Dependency cycle detected: " + Arrays.toString(list.toArray()));
        this.dependencyPath = list;
    }
}
