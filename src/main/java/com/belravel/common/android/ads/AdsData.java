package com.belravel.common.android.ads;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model object to hold the results of the ads module
 */
@SuppressWarnings("unused")
public class AdsData implements Serializable {
    
    public Config config;

    public Map<String,GameSponsor> gameSponsors;
    public GameWatermark gameWatermarks;

    public String expiration;
    
    public Ad [] ads;
    public Ad sponsor;
    public FullPageAds fullPageAds;

    public InlineAds inline_ads;
    public InlineAds galleryTileAds;
    public InlineAds slideshowAds;

    public NavigationSponsors navigationSponsors;

    // current ad indices if there is more than one available
    public int bannerIndex = 0;
    public int fullPageIndex = 0;
    
    /**
     * Ads config nested class
     */
    public class Config implements Serializable {
    	
    	public DFP dfp;
        public PrerollConfig preroll;
    }
    
    /**
     * DFP Mapping config nested class
     */
    public static class DFP implements Serializable {
    	
    	public Map<String, List<String>> custom_parameters;
    }
    
    /**
	 * Inject DFP Custom Parameters Mapping data into each Ad
	 */
	public void injectDFPCustomParameters() {

		if (config == null || config.dfp == null) {
			return;
		}
		
		// If either inline ads or the main ads array is absent, neither receives the mapping.
		if (inline_ads == null || inline_ads.ads == null || ads == null) {
			return;
		}
		
		for (Ad ad : inline_ads.ads) {
			// Every ad shares config's DFP instance until it overrides its own parameters.
			ad.dfpCustomParametersMapping = config.dfp;
		}
		
		for (Ad ad : ads) {
			ad.dfpCustomParametersMapping = config.dfp;
		}
	}
    
    /**
	 * Substitutes default values in DFP custom parameters mapping
	 * with real values requested by the client.
	 *
	 * @param customParameterValues Map of client's custom parameters with values
	 */
	public void overrideDFPCustomParameters(Map<String, String> customParameterValues) {
		
		if (config == null || config.dfp == null) {
			return;
		}
		
		if (config.dfp.custom_parameters == null) {
			return;
		}
		
		// Replacing the value of an existing key while iterating over entrySet is a non-structural
		// change, so it does not cause a ConcurrentModificationException.
		for (Map.Entry<String, List<String>> entry : config.dfp.custom_parameters.entrySet()) {
			
			List<String> newValues = new ArrayList<String>();
			
			for (String oldValue : entry.getValue()) {
				
				// Each stored value acts as a placeholder key; if the client supplies a value for
				// it, that value takes its place, otherwise the placeholder is kept. A placeholder
				// mapped to null becomes null.
				if (customParameterValues.containsKey(oldValue)) {
					newValues.add(customParameterValues.get(oldValue));
				}
				else {
					newValues.add(oldValue);
				}
			}
			
			config.dfp.custom_parameters.put(entry.getKey(), newValues);
		}
	}
    
    /**
     * Ad Data Model object
     */
    public static class Ad implements Serializable {

        public String id;
        public String type;
        public String html;
        public String web_ad_url;
        public String image_url;
        public String [] images;
        public boolean persistent;
        public String title;
        /**
         * Inline placement row, starting at 1 unless the feed sets it.
         */
        public int start_row = 1; 
        public int height = -1;
        public int width = -1;
        public String clickthrough_url;
        public String full_page_type;
        private static final String SPONSOR_POSITION_TOP = "top";
        private static final String SPONSOR_POSITION_BOTTOM = "bottom";
        public String position; //top,bottom
        public String analytics_name;
        public String doubleclick_id;
        public String configuration;
        public String game_id;
        
        //DFP Mapping info
        public DFP dfpCustomParametersMapping;

        /**
         * Returns whether or not this ad is blank, i.e. has no id.
         */
        public boolean isBlank() {
            return TextUtils.isEmpty(this.id);
        }
        
        /**
         * Return whether the ad has an explicit, network provided height
         */
        public boolean hasNetworkHeight() {
            // Height and width default to -1 when the feed gives none; a height of 0 also counts
            // as absent, while any width other than -1 counts as present.
            return this.height > 0;
        }
        
        /**
         * Return whether the ad has an explicit, network provided width
         */
        public boolean hasNetworkWidth() {
        	return this.width != -1;
        }
        
        public boolean isSponsorBarOnTop(){
            // A null position counts as not on top.
            return SPONSOR_POSITION_TOP.equals(position);
        }
        
        /**
    	 * Substitutes default values in DFP custom parameters mapping
    	 * with real values requested by the client.
    	 *
    	 * @param customParameterValues Map of client's custom parameters with values
    	 */
    	public void overrideDFPCustomParameters(Map<String, String> customParameterValues) {
    		
    		if (dfpCustomParametersMapping == null || dfpCustomParametersMapping.custom_parameters == null) {
    			return;
    		}
    		
    		// The ad gets its own mapping, so the shared one keeps its placeholders for other ads.
    		DFP mapping = new DFP();
    		mapping.custom_parameters = new HashMap<String, List<String>>();
    		for (Map.Entry<String, List<String>> entry : dfpCustomParametersMapping.custom_parameters.entrySet()) {
    			
    			List<String> newValues = new ArrayList<String>();
    			
    			for (String oldValue : entry.getValue()) {
    				
    				if (customParameterValues.containsKey(oldValue)) {
    					newValues.add(customParameterValues.get(oldValue));
    				}
    				else {
    					newValues.add(oldValue);
    				}
    			}
    			
    			mapping.custom_parameters.put(entry.getKey(), newValues);
    		}
    		dfpCustomParametersMapping = mapping;
    	}
    }


    /**
     * Game Sponsor Model object
     */
    public class GameSponsor implements Serializable {
    	
    	public String id;
    	public String image_url;
    }

    /**
     * Full page ad model object
     */
    public class FullPageAds implements Serializable {

        /**
         * Interval between full page ads, in milliseconds by its 60000 default.
         */
        public int interval = 60000;
        Ad [] ads;

        public int size() {
            return ads == null ? 0 : ads.length;
        }

        public Ad get(int i) {
        	if (ads == null)
        			return null;
            // An index past the end returns null instead of throwing; a negative index still
            // throws.
            if (ads.length <= i )
                return null;
            else
                return ads[i];
        }
    }

    /**
     * Navigation sponsors model object
     */
    public class NavigationSponsors implements Serializable {
        Ad [] ads;

        public int size() {
            return ads == null ? 0 : ads.length;
        }

        public Ad get(int i) {
        	if (ads == null)
        			return null;
            if (ads.length <= i )
                return null;
            else
                return ads[i];
        }
    }

    /**
     * In line ads model object
     */
    public class InlineAds implements Serializable {

        public int frequency;
        public int starting_index;
        public Ad [] ads;
        
        /**
         * Return if no inline ads
         */
        public boolean isEmpty() {
        	return ads == null || ads.length == 0;
        }
        
        /**
    	 * Substitutes default values in DFP custom parameters mapping
    	 * with real values requested by the client.
    	 *
    	 * @param customParameterValues Map of client's custom parameters with values
    	 */
    	public void overrideDFPParameters(Map<String, String> customParameterValues) {
    		
    		// Throws if ads is null; check isEmpty first.
    		for (Ad ad : ads) {
    			
    			if (ad.dfpCustomParametersMapping == null) {
    				continue;
    			}
    			
    			ad.overrideDFPCustomParameters(customParameterValues);
    		}
    	}
    }

    /**
     * Game watermark model object
     */
    public class GameWatermark implements Serializable{
    	public Ad [] ads;
    }

}
