package unnamed;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends lu {
    public final List<pk<?>> dependencyPath;

    public DependencyCycleException(List<pk<?>> list) {
        super("Dependency cycle detected: " + Arrays.toString(list.toArray()));
        this.dependencyPath = list;
    }
}
