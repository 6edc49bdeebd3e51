package adresult;

import h2.AdItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ads one load delivered, in the order the loader added them.
 */
public class AdResult {
    private final List<AdItemBean> items = new ArrayList<>();

    /** Adds each ad object loaded for sourceId. */
    public void addAd(String sourceId, List<?> ads) {
        if (ads == null) {
            return;
        }
        for (Object ad : ads) {
            if (ad != null) {
                items.add(new AdItemBean(sourceId, ad));
            }
        }
    }

    public List<AdItemBean> getItems() {
        return Collections.unmodifiableList(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
