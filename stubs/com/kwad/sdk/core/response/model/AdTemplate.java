// Stand-in for the Kuaishou ad SDK com.kwad.sdk: only the members the app calls, no network.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/** The ad data model the app reads advertiser fields from. */
public class AdTemplate {
    public List<AdInfo> adInfoList = new ArrayList<>();
}
