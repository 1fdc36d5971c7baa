/*
 * Turns a parsed XML Node into public fields that callers read directly. The WidgetData
 * constructor reads the state code and update period and builds score bar data. It builds media
 * data from an "Items" child, then replaces it with the "Media" child when one exists. Game data
 * is built only when a "Game" child exists, so gameData may stay null. Each inner class reads its
 * own child texts or attributes from the node it receives. The shared static formatter at the end
 * produces the short game date.
 */
package com.belravel.nba.mobile.widget;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.data.ScoreBar;
import com.belravel.nfl.vikings.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WidgetData
{
    private static final String NODE_UPDATE = "Update";
    private static final String NODE_STATE = "State";
    private static final String NODE_GAME = "Game";
    private static final String NODE_MEDIA = "Media";
    
    public enum State{
    	GAME,
    	OFFSEASON,
    	PREVIEW,
    	FINAL;
    	    	
    	/**
    	 * Maps the one-letter codes "O", "P" and "F"; any other string, including an empty one,
    	 * falls through to GAME. A null argument throws NullPointerException at the first equals.
    	 */
    	static public State fromString( String state ){
    		if( state.equals("O") )
    			return OFFSEASON;
    		else if( state.equals("P") )
    			return PREVIEW;
    		else if( state.equals("F") )
    			return FINAL;
    		return GAME;
    	}
    }
    
    
    public State state;
    public long updatePeriod;
    public ScoreBar scoreData;
    public WidgetMediaData mediaData;
    public WidgetGameData gameData;
    
    public WidgetData( Node data ){
    	state = State.fromString( data.getTextForChild(NODE_STATE));
        // 0 is passed as the default argument for a missing "Update" child.
        updatePeriod = data.getLongChildWithName(NODE_UPDATE, 0);
    	scoreData = new ScoreBar( data.getChildWithName("ScoreBar"));
    	// "Items" is read first so mediaData is set even without a "Media" child; when both exist,
    	// the "Media" version built next wins.
    	mediaData = new WidgetMediaData(data.getChildWithName("Items"));
        if(data.hasChildWithName(NODE_MEDIA)){
            mediaData = new WidgetMediaData(data.getChildWithName(NODE_MEDIA));
        }
        // Without a "Game" child gameData keeps its default null, so readers must check it before
        // use.
        if(data.hasChildWithName(NODE_GAME)) {
            gameData = new WidgetGameData(data.getChildWithName(NODE_GAME));
        }
    }

    public class WidgetMediaData {

    	private final static String NODE_TEAM = "Team";
    	private final static String NODE_DESC = "Description";
    	private final static String NODE_HEAD = "Headline";
    	
    	public String team;
    	public String description;
    	public String headline;
        public String triCode;

        public ArrayList<Headline> headlines;
    	
    	public WidgetMediaData( Node data ){
    		team = data.getTextForChild(NODE_TEAM);
    		description = data.getTextForChild(NODE_DESC);
            headline = data.getTextForChild(NODE_HEAD);
            triCode = data.getTextForChild("Tricode");
            headlines = new ArrayList<Headline>();
            // Adds one Headline for each "Item" child; with no such children the list is empty,
            // not null.
            for( Node item : data.getChildrenWithName("Item")){
                headlines.add(new Headline(item));
            }
    	}

    }

    public class Headline {
        public String id;
        public String headline;
        public String triCode;
        public String description;

        /**
         * Id and Headline come from attributes of the item, while Tricode and Description come
         * from child element text.
         */
        public Headline( Node data ){
            this.id = data.getAttributeWithName("Id");
            this.headline = data.getAttributeWithName("Headline");
            this.triCode = data.getTextForChild("Tricode");
            this.description = data.getTextForChild("Description");

        }

    }
    
    public class WidgetGameData {
    	
    	private final static String NODE_HOME = "HomeTeam";
    	private final static String NODE_AWAY = "AwayTeam";
    	
    	private static final String ATTR_STATE1 = "State1";
    	private static final String ATTR_STATE2 = "State2";
    			
    	public String record;
    	public String time; 
    	public String state1;
    	public String state2;
    	public String date;
    	
    	public Team homeTeam;
    	public Team awayTeam;
    	
        public Boolean isTBA;
        public String tBAText = "";
    	
    	public WidgetGameData( Node data ){
    		state1 = data.getAttributeWithName(ATTR_STATE1);
    		state2 = data.getAttributeWithName(ATTR_STATE2);
    		homeTeam = new Team( data.getChildWithName(NODE_HOME));
    		awayTeam = new Team( data.getChildWithName(NODE_AWAY));

            // isTBA is a boxed Boolean and is unboxed by the if below.
            isTBA = data.getBooleanChildWithName("IsTBA");
            if (isTBA) {
                tBAText = data.getTextForChild("TBAText");
                // An empty TBAText falls back to the app's tba string resource, read through the
                // application instance.
                if (tBAText.equalsIgnoreCase("")) {
                    tBAText = BaseApplication.getInstance().getResources().getString(R.string.tba);
                }
            }

            String timestamp = data.getTextForChild("Timestamp");
            try {

                // Parses the ISO 8601 timestamp once and derives both strings from it. With an
                // English default locale, a date on a Tuesday in March renders as "Tue, Mar 5" and
                // is stored as "TUE, MAR 5".
                Date date = DateFormatter.parseIso8601(timestamp);
                this.time = DateFormatter.formatTime(date, false).toUpperCase(Locale.getDefault());
                this.date = DATE_FORMATTER_DOW_SHORTEST.format(date).toUpperCase(Locale.getDefault());
                DLog.v("Widget game date: " + this.date + " , time: " + time);
            } catch (ParseException e) {
                DLog.e("Error parsing widget game data from timestamp: " + timestamp, e);
                // On a parse failure both strings become empty rather than staying null, so
                // display code can use them directly.
                time = "";
                date = "";
            }
    	}
    	
    	/**
    	 * Reads tri-code, score, stat and record from attributes of a home or away team node.
    	 */
    	public class Team {
    		private static final String ATTR_SCORE = "Score";
    		private static final String ATTR_TRI = "TriCode";
    		private static final String ATTR_STAT = "Stat";
    		private static final String ATTR_RECORD = "Record";
    		
    		public String triCode;
    		public String score;
    		public String stat;
    		public String record;
    		
    		public Team( Node data ){
    			triCode = data.getAttributeWithName(ATTR_TRI);
    			score = data.getAttributeWithName(ATTR_SCORE);
    			stat = data.getAttributeWithName(ATTR_STAT);
    			record = data.getAttributeWithName(ATTR_RECORD);
    		}
    	}
    }
    /**
     * Uses the default locale, so day and month names follow the device language.
     */
    public static final SimpleDateFormat DATE_FORMATTER_DOW_SHORTEST = new SimpleDateFormat("EEE',' MMM d");
}
