// Stand-in for the OAID SDK: the answer to getOaid.
package oaid;

public interface OaidGetListener {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
