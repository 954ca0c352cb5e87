/*
 * Holds one terminal's settings, all set at once by the fourteen-argument constructor and read
 * back through getters, with no setters. The fields have no @SerializedName, so any JSON mapping
 * would use field names such as complex_id exactly as written.
 */
package ir.brametor.shahrsportpos.Models;

public class Terminal {

    private int id;

    public int getId() {
        return id;
    }

    private String guid;

    private int complex_id;

    public String getGuid() {
        return guid;
    }

    public int getComplex_id() {
        return complex_id;
    }

    public int getGate_id() {
        return gate_id;
    }

    public int getDevice_id() {
        return device_id;
    }

    public String getCode() {
        return code;
    }

    public String getConnection_key() {
        return connection_key;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public String getModel() {
        return model;
    }

    public int getUse_relay() {
        return use_relay;
    }

    public int getRelay_delay() {
        return relay_delay;
    }

    public String getName() {
        return name;
    }

    private int gate_id;
    private int device_id;
    private String code;
    private String connection_key;
    private String ip;
    private int port;
    private int type;
    private String model;
    private int use_relay;


    private int relay_delay;
    private String name;

    /**
     * The only constructor, so the class has no no-argument form. Several adjacent parameters
     * share a type: id, complex_id, gate_id and device_id are ints, and code, connection_key and
     * ip are Strings. A swapped argument therefore still compiles, so the order must be checked
     * against the assignments below.
     */
    public Terminal (int id,String guid,int complex_id, int gate_id, int device_id, String code, String connection_key, String ip, int port, int type, String model, int use_relay,int relay_delay, String name)
    {
        this.id = id;
        this.guid = guid;
        this.complex_id = complex_id;
        this.gate_id = gate_id;
        this.device_id = device_id;
        this.code = code;
        this.connection_key = connection_key;
        this.ip = ip;
        this.port = port;
        this.type = type;
        this.model = model;
        this.use_relay = use_relay;
        this.relay_delay = relay_delay;
        this.name = name;
    }
}
