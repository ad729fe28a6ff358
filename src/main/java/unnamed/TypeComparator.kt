/*
 * A null item, or a null type or title, compares like type 0 and an empty title instead of
 * throwing. Types 1 and 2 order by type, and for equal types title "A" comes before "B".
 */
package unnamed

import com.telvetor.cloudsecurity.model.AdapterDataInfo
import java.util.Comparator

/**
 * The "Type" order of the news list: by event type, then by title, so items of one kind stay
 * together in a stable order.
 */
class TypeComparator : Comparator<AdapterDataInfo> {
    override fun compare(ai1: AdapterDataInfo?, ai2: AdapterDataInfo?): Int {
        val byType = (ai1?.eventType ?: 0).compareTo(ai2?.eventType ?: 0)
        return if (byType != 0) byType else (ai1?.title ?: "").compareTo(ai2?.title ?: "")
    }
}
