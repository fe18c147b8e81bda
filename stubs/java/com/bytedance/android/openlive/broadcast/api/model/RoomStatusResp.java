package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Stand-in for the Douyin open-live SDK's RoomStatusResp: the state of a broadcast's room.
 */
public class RoomStatusResp extends BaseResp {
    public enum RoomStatus {
        Living, Paused, Finished
    }

    private final RoomStatus roomStatus;

    public RoomStatusResp(int statusCode, RoomStatus roomStatus) {
        super(statusCode);
        this.roomStatus = roomStatus;
    }

    public RoomStatus getRoomStatus() {
        return roomStatus;
    }
}
