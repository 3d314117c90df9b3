package unnamed

/**
 * EventBus events the service library posts.
 */

/** Apartment data changed; value true asks for a full reload. */
class BooleanEvent(val value: Boolean)

/** A favourites list changed: type 0 devices, 1 scenes. */
class ListChangedEvent(val type: Int)

/** Scenes of the zone changed. */
class ZoneChangedEvent(val zoneId: String?)

/** A push arrived: a new message, which MainActivity marks with the unread dot. */
class InvitationEvent(val value: Boolean) : UnreadMessageEvent()

/** The cloud refused the current apartment: MainActivity offers to remove it. */
class ApartmentChangedEvent(val value: Boolean) : ApartmentPermissionEvent()
