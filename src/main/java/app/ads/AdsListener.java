package app.ads;

public interface AdsListener {

    void onError(String placementId, String message);

    // status 1: the config was synced; 0: it was not.
    void onFinish(int status, String message);
}
