package ads.dilute;

import com.mopub.mobileads.MoPubView;

/**
 * Result of a supply-dilute start: skipped, or each banner the dilute slot loaded or failed.
 */
public interface DiluteListener {
    void onSkipDilute();

    void onDiluteLoaded(MoPubView banner);

    void onDiluteFailed(int errorCode);
}
