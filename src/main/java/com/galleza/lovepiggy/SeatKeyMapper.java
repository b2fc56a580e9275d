/*
 * Builds a set of seat keys from two lists, occupied seats and waiting entries. Each element is
 * wrapped in a SeatKey that carries a user id and keeps the original item as its source. The two
 * mapped lists are then handed to a combining call.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

import java.util.List;
import java.util.Set;

class SeatKeyMapper {

  Set<SeatKey> toSeatKeys(List<AudioLinkInfo> usedSeats,
    List<onSupportActionModeStarted.cancel> waitingSeats) {
    return BookkeepingScheduler.GiftWishUploadImageAdapter(
      ListItemObservable.fromList(usedSeats)
        .cancelAll(SeatKey::fromAudioLinkInfo)
        .GiftWishUploadImageAdapter(),
      ListItemObservable.fromList(waitingSeats)
        .cancelAll(SeatKey::fromCancel)
        .GiftWishUploadImageAdapter()
    );
  }

  static final class SeatKey {

    /**
     * This is the only field that equals and hashCode use.
     */
    final int id;
    /**
     * A reference to an object of unknown type.
     */
    final Object source;

    SeatKey(int id, Object source) {
      this.id = id;
      this.source = source;
    }

    /**
     * Keys with the same id are equal whatever their source, so an occupied seat and a waiting
     * entry for the same user id collide in a hash-based set.
     */
    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (SeatKey.class != obj.getClass())
        return false;
      SeatKey o = (SeatKey) obj;
      if (this.id != o.id)
        return false;
      return true;
    }

    @Override
    public int hashCode() {
      // The hash comes only from id, which matches equals.
      return ActionBarDrawerToggle$DelegateProvider.GiftWishUploadImageAdapter(this.id);
    }

    public static SeatKey fromAudioLinkInfo(AudioLinkInfo item) {
      // The id is read from the item's user, and the whole item is kept as source.
      return new SeatKey(item.u.id, item);
    }

    public static SeatKey fromCancel(onSupportActionModeStarted.cancel item) {
      return new SeatKey(item.cancel.linkUserModel.id, item);
    }
  }
}
