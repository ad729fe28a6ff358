package unnamed

import com.telvetor.cloudsecurity.model.AdapterDataInfo
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date

class DateTimeDescendingComparator : Comparator<AdapterDataInfo> {
    override fun compare(ai1: AdapterDataInfo?, ai2: AdapterDataInfo?): Int {
        // A fresh formatter per call keeps the non-thread-safe SimpleDateFormat unshared. Only the
        // time of day is compared, so any date is ignored.
        val formatter: DateFormat = SimpleDateFormat("HH:mm:ss");

        var d1 : Date? = null;
        var d2 : Date? = null;

        try {
            d1 = formatter.parse(ai1?.dateTime);
            d2 = formatter.parse(ai2?.dateTime);
        } catch ( e : ParseException) {
            e.printStackTrace();
        }

        // The operands are swapped, so later times sort first. A failed parse leaves a null date,
        // which counts as time 0.
        return (d2?.time ?: 0L).compareTo(d1?.time ?: 0L);
    }
}
