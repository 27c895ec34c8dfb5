/*
 * One highscore record and its text form: toString writes rank, submitted flag, name, location and
 * score as semicolon-terminated fields, and the String constructor reads that text back, as
 * ScoreTable does with its record store.
 */
package de.pritavio.GameAPI.highscore;

public class ScoreEntry {
	/**
	 * Score 
	 */
	public long score=0;
	/**
	 * Player Name 
	 */
	public String name = "noName";
	/**
	 * Location
	 */
	public String location=null;
	/**
	 * Wenn true, dann wurde die Highscore schon submitted
	 */
	public boolean submitted = false;
	/**
	 * Record Id im lokalen Record Store
	 */
	public int recordId = 0;

	/**
	 * Der Rank des Eintrags 
	 */
	public int rank = - 1;
	
	public ScoreEntry(long score,String name)
	{
		super();
		this.score=score;
		this.name = name;
	}

	public ScoreEntry(long score,String name,String location)
	{
		this(score,name);
		this.location = location;
	}
	/**
	 * Der String hat den Aufbau:
	 * 
	 * <submitted>::=s|-
	 * <string>::=<character>||EMTPY
	 * 
	 * <record>=<rank>;<submitted>;<name>;<location>;<score>;
	 * 
	 * Der Name und Location duerfen kein ";" enthalten
	 * 
	 * @param record
	 */
	public ScoreEntry(String record)
	{
		String rest;
		
		int i = record.indexOf(";");
		String rankText = record.substring(0,i);
		rest = record.substring(i+1, record.length());
		
		rank = Integer.parseInt(rankText);
		
		i=rest.indexOf(";");
		
		String field = rest.substring(0,i);
		
		rest=rest.substring(i+1, rest.length());
		
		// A second field that is not exactly one character is taken as the name, with no flag
		// field, and the entry counts as submitted; e.g. "2;Ann;null;50;" gives rank 2, name Ann,
		// submitted.
		if (field.length()!=1)
		{
			submitted=true;
			name=field;
		}
		else
		{
			if (field.compareTo("s")==0)
			{
				submitted=true;
			}
			else
			{
				submitted=false;
			}

			i=rest.indexOf(";");

			name=rest.substring(0,i);

			rest=rest.substring(i+1, rest.length());
		}
		
		i=rest.indexOf(";");
		location = rest.substring(0,i);

		// toString writes a null location as the text "null", so that text is read back as null.
		if (location.compareTo("null")==0)
		{
			location = null;
		}
		
		rest=rest.substring(i+1, rest.length());
		
		i=rest.indexOf(";");
		
		String scoreText = rest.substring(0,i);
		
		rest=rest.substring(i+1, rest.length());
		
		try {
			// A score that is not a number leaves score at 0.
			score = Long.parseLong(scoreText);
		} catch (NumberFormatException e) {
			
		}
		
	}
	
	public String toString()
	{
		String ret = "";
		if (submitted)
		{
			// E.g. rank 3, submitted, name Bob, no location and score 1200 give
			// "3;s;Bob;null;1200;".
			ret = rank+";"+"s"+";";
		}
		else
		{
			ret = rank+";"+"-"+";";
		}
		ret = ret + name + ";";
		ret = ret + location + ";";
		ret = ret + score+";";
		return ret;
	}

}
