/*
 * A locker board with an id, guid and title, plus the identification board type, IP address, port
 * and code read from the identification_board_* keys.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LockerBoard implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("guid")
    private String GUID;

    @SerializedName("identification_board_ip")
    private String boardIP;

    @SerializedName("identification_board_type")
    private String boardType;

    /**
     * Boxed, so a board without a port key gives null, and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("identification_board_port")
    private Integer boardPort;

    @SerializedName("identification_board_code")
    private String boardCode;

    @SerializedName("title")
    private String title;

    /**
     * Sets every field except GUID, which stays null for boards built here rather than parsed from
     * JSON.
     */
    public LockerBoard(int id, String boardCode, String boardIP, Integer boardPort, String boardType, String title) {
        this.id = id;
        this.boardCode = boardCode;
        this.boardIP = boardIP;
        this.boardPort = boardPort;
        this.boardType = boardType;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getGUID() {
        return GUID;
    }

    public String getBoardCode() {
        return boardCode;
    }

    public String getBoardIP() {
        return boardIP;
    }

    public Integer getBoardPort() {
        return boardPort;
    }

    public String getBoardType() {
        return boardType;
    }

    public String getTitle() {
        return title;
    }
}
