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

	public ScoreEntry(long score,String name,String f)
	{
		this(score,name);
		this.location = f;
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
	 * @param t
	 */
	public ScoreEntry(String t)
	{
		String a;
		
		// Every field, including the last, must be followed by ';'. A missing separator makes
		// indexOf return -1 and substring throw.
		int i = t.indexOf(";");
		String r = t.substring(0,i);
		a = t.substring(i+1, t.length());
		
		// rank must be an integer; a NumberFormatException here is not caught.
		rank = Integer.parseInt(r);
		
		i=a.indexOf(";");
		
		String d = a.substring(0,i);
		
		a=a.substring(i+1, a.length());
		
		// A second field longer or shorter than one character is taken as the name, giving the
		// short form rank;name;location;score; with submitted set.
		if (d.length()!=1)
		{
			submitted=true;
			name=d;
		}
		else
		{
			if (d.compareTo("s")==0)
			{
				submitted=true;
			}
			else
			{
				submitted=false;
			}

			i=a.indexOf(";");

			name=a.substring(0,i);

			a=a.substring(i+1, a.length());
		}
		
		i=a.indexOf(";");
		location = a.substring(0,i);

		// toString writes a null location as the text "null", so it maps back to null here.
		if (location.compareTo("null")==0)
		{
			location = null;
		}
		
		a=a.substring(i+1, a.length());
		
		i=a.indexOf(";");
		
		String s = a.substring(0,i);
		
		a=a.substring(i+1, a.length());
		
		try {
			// An unparsable score leaves score at 0.
			score = Long.parseLong(s);
		} catch (NumberFormatException e) {
			
		}
		
	}
	
	/**
	 * Example: rank 2, submitted, name "abc", no location, score 500 gives "2;s;abc;null;500;".
	 */
	public String toString()
	{
		String ret = "";
		if (submitted)
		{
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
