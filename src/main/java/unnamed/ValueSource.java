/*
 * Combines the Play services task success, failure and cancel listeners into one type.
 */
package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public interface ValueSource<T> extends OnSuccessListener<T>, OnFailureListener, OnCanceledListener

 {
}
