package h2;

/**
 * One ad of a load result: the ad object an ad-source loader delivered, under the source id
 * (the source's own ad id) it was loaded for.
 */
public class AdItemBean {
    private final String sourceId;
    private final Object ad;

    public AdItemBean(String sourceId, Object ad) {
        this.sourceId = sourceId;
        this.ad = ad;
    }

    public String sourceId() {
        return sourceId;
    }

    public Object ad() {
        return ad;
    }
}
