package com.galleza.lovepiggy

/**
 * Posted when the album preview deleted the image at [position]; the album lists remove that item.
 */
class AlbumImageDeleteEvent(val position: Int?)
