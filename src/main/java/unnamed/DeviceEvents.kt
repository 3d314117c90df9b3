package unnamed

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

object DeviceEvents {
    /** Fires after a device was changed or deleted; the device manager then reloads. */
    val modified: PublishSubject<Unit> = PublishSubject.create()

    /** The number of devices shown, -1 once cleared; late subscribers get the latest. */
    val countSubject: BehaviorSubject<Int> = BehaviorSubject.create()
}
