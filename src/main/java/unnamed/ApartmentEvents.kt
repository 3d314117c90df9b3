package unnamed

import com.telnevio.aihomelib.model.RecvMsg
import io.reactivex.subjects.PublishSubject

/**
 * The service's shared subjects, and the gateway mode: requests marked for the gateway go to it
 * while the current gateway has answered the LAN search.
 */
object ApartmentEvents {
    private val keyNames = HashMap<String, String>()

    private val tokenSubject: PublishSubject<String> = PublishSubject.create()
    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    private val apartmentChangedSubject: PublishSubject<Unit> = PublishSubject.create()

    /** Fires when the list of gateways found on the LAN changes. */
    val listBus: PublishSubject<Unit> = PublishSubject.create()

    /** Fires on network changes in LAN builds. */
    val debugBus: PublishSubject<String> = PublishSubject.create()

    /** Fires once when the cloud reports the session expired. */
    val sessionExpired: PublishSubject<Unit> = PublishSubject.create()

    /** Carries the id of an apartment the user lost access to. */
    val apartmentRemoved: PublishSubject<String> = PublishSubject.create()

    /** Fires after an apartment is unbound. */
    val instance: PublishSubject<Unit> = PublishSubject.create()

    fun tag(): String = "GHService"

    /** IR key id -> key name, filled from R.array.key_id_res. */
    fun keyNames(): MutableMap<String, String> = keyNames

    /** The LAN reply of the current apartment's gateway, or null while it has not answered. */
    fun getCurrentMessage(): RecvMsg? {
        val sn = CurrentGateway.sn ?: return null
        return ReceivedMessages.messages.find { it.model?.sn == sn }
    }

    fun isGatewayMode(): Boolean = getCurrentMessage() != null

    /** Messages that end the session: the localized "token invalid", or "" (no toast). */
    fun getTokenSubject(): PublishSubject<String> = tokenSubject

    /** Asks the screens to reload. */
    fun refreshSubject(): PublishSubject<Unit> = refreshSubject

    fun getApartmentChangedSubject(): PublishSubject<Unit> = apartmentChangedSubject
}
