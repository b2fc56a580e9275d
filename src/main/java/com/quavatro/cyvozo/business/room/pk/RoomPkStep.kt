package com.quavatro.cyvozo.business.room.pk

/**
 * The steps of a room PK in the order they happen. The steps strictly between Start and End
 * (Update .. Countdown) are the game steps; Join comes before the main flow.
 */
enum class RoomPkStep {
    Join,
    Ready,
    Start,
    Update,
    OpenPkg,
    ClosePkg,
    AddDuration,
    Countdown,
    End,
    Punishment,
    Over
}
