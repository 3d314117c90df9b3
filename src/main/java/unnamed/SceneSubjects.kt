/*
 * Shared hot stream of scene types; a subscriber receives only events emitted after it subscribes.
 */
package unnamed

import com.telnevio.aihomelib.model.GHSceneType
import io.reactivex.subjects.PublishSubject

object SceneSubjects {

    val sceneSubject: PublishSubject<GHSceneType> = PublishSubject.create()
}
