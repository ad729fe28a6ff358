package unnamed;

/**
 * Passes a fixed value from wf as the second argument ahead of the caller's other arguments.
 */
public class TypedMemberInfo extends n70 {


    public TypedMemberInfo(int doc, Class cls, String defaultDistanceString, String distanceStrong, int distanceStr) {
        super(doc, wf.w, cls, defaultDistanceString, distanceStrong, distanceStr);
    }
}
