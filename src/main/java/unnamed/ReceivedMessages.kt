package unnamed

import com.telnevio.aihomelib.model.GHDeviceProperty
import com.telnevio.aihomelib.model.GHDeviceStatusPkg
import com.telnevio.aihomelib.model.RecvMsg
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the LAN search has found: the gateways that answered (one reply per gateway sn), and the
 * buses that carry the current gateway's NOTIFY pushes to the app.
 */
object ReceivedMessages {
    const val tag = "GHNsdp"

    private val uuid = UUID.randomUUID().toString()

    val messages = CopyOnWriteArrayList<RecvMsg>()

    /** Device status pushes (nsdp:status). */
    val statusBus: PublishSubject<GHDeviceStatusPkg> = PublishSubject.create()

    /** Device property pushes (nsdp:properties, targetType 1). */
    val devicePropertyBus: PublishSubject<GHDeviceProperty> = PublishSubject.create()

    /** Gateway property pushes (nsdp:properties, targetType 4). */
    val gatewayPropertyBus: PublishSubject<GHDeviceProperty> = PublishSubject.create()

    /**
     * The USN this pad sends with its searches, one per process.
     */
    fun uuid(): String = uuid
}

/**
 * Every NOTIFY with a gateway sn, as GHNsdpService receives it; NsdpManager keeps those of the
 * current gateway.
 */
object RecvMsgBus {
    private val bus: PublishSubject<RecvMsg> = PublishSubject.create()

    fun get(): PublishSubject<RecvMsg> = bus
}

/**
 * The sn of the current apartment's gateway: set by the account manager from the stored apartment
 * (or the LAN session), cleared on switch and logout.
 */
object CurrentGateway {
    @JvmStatic
    var sn: String? = null
}
