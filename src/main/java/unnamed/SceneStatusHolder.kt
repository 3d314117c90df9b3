/*
 * Single BehaviorSubject holding the latest scene status as an Int.
 */
package unnamed

import io.reactivex.subjects.BehaviorSubject

object SceneStatusHolder {
    val subject = BehaviorSubject.create<Int>()
}
