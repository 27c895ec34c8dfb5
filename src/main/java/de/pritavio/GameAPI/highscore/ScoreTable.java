package de.pritavio.GameAPI.highscore;

import java.util.Vector;

import de.pritavio.GameAPI.ScoreStore;

public class ScoreTable {
	/**
	 * the name of the current game
	 */
	public String name;
	
	/**
	 * A vector of Scoreentries
	 */
    public Vector entries = new Vector();
    private ScoreStore store;
    public static final int MAX_ENTRIES = 10;
 
    /**
     * Aktueller Eintrag
     */
    private ScoreEntry current;

    /**
     * Constructor
     * Öffnet das korrekte Recordstore und baut eine Liste der Listeneinträge daraus
     * @param name
     */
    public ScoreTable(String name)
    {
    	super();
    	this.name = name;
    	store = new ScoreStore(name);
    	Vector records = store.getRecords();
    	for (int i=0;i<records.size();i++)
    	{
    		ScoreEntry e = new ScoreEntry((String)records.elementAt(i));
    		// Position i of getRecordIds() must belong to record i of getRecords(), so both lists
    		// must come back in the same order.
    		e.recordId=((Integer)store.getRecordIds().elementAt(i)).intValue();
    		entries.addElement(e);
    	}
    	// List order is rank order; rankFor and addEntry rely on entries being sorted by
    	// descending score.
    	sortEntries();
    }
    public ScoreTable()
    {
    	super();
    }
    /**
     * Gibt den Rang zurück, welcher der uebergebene Score hätte, wenn er der 
     * Liste hinzugefügt wird. Ein Wert, welcher bei voller Liste kleiner als alle
     * Eintraege ist, hat rang -1. Also Score = 160 und 200 wäre vorhanden, derRang wäre 2.
     * 
     * @param score
     * @return 
     */
    public int rankFor(int score)
    {
    	int i;
    	
    	// Ueber wirklich 0 Punkte braucht man nicht nachdenken :-)
    	if (score == 0)
    	{
    		// A score of 0 never gets a rank, even when the list is empty.
    		return -1;
    	}
    	
    	// Scoreliste ist leer => Rang 1
    	if (entries.size() == 0)
    	{
    		return 1;
    	}
    	
    	// Suche Eintrag vorher. Ist der neue Wert groesser als ein aktueller Wert, dann kann
    	// man ihn auf deren Position schreiben/einfuegen
    	for (i=0;i<entries.size();i++)
    	{
    		// A new score equal to an existing one ranks ahead of it. With 200 and 160 stored, a
    		// score of 160 gets rank 2.
    		if (((ScoreEntry)entries.elementAt(i)).score<=score)
    		{
    			return (i+1);
    		}
    	}
    	
    	// Wenn die Liste noch weniger als 10 Eintraege hat, dann geht der
    	// Wert auf den Rang Anzahl der Eintraege+1
		if (entries.size() < MAX_ENTRIES)
    	{
    		return (entries.size() + 1);
    	}
    	return -1;
    	
    }
    
    /**
     * Sortiere die Eintraege absteigend nach Score, bei gleichem Score
     * aufsteigend nach der record Id im Record store, die rebuildStore in Rangfolge vergibt
     * 
     * Das Sortieren erfolgt nach dem Bubblesort Algorithmus
     */
    public void sortEntries()
    {
    	int i,j;
    	// Bubble sort with size+1 passes, enough for any starting order. Ties put the lower
    	// recordId first, as rebuildStore gives ids in rank order.
    	for (i=0;i<=entries.size();i++)
    	{
    		for (j=0;j<entries.size()-1;j++)
    		{
    			ScoreEntry e1 = (ScoreEntry)entries.elementAt(j);
    			ScoreEntry e2 = (ScoreEntry)entries.elementAt(j+1);
    			
    			if ((e2.score>e1.score) ||
    					((e2.score==e1.score) &&(e2.recordId<e1.recordId)) 
    					)
    			{
    				entries.setElementAt(e2, j);
    				entries.setElementAt(e1, j+1);
    			}
    		}
    	}
    }
    /**
     * Fuege einen Eintrag der Liste hinzu
     * 
     * @param e
     * @return Den neuen Rank.-1 wenn er nicht hinzugefuegt werden konnte
     */
    public int addEntry(ScoreEntry e)
    {
    	int i;
    	for (i=0;i<entries.size();i++)
    	{
    		if (((ScoreEntry)entries.elementAt(i)).score<=e.score)
    		{
    			// Inserting at the first entry not above the new score keeps the list descending.
    			entries.insertElementAt(e, i);
    			// Wenn mehrere Eintraege vorhanden sind, dann
    			// entferne den ueberfluessigen
    			if (entries.size()>MAX_ENTRIES)
    			{
    				// At most one entry is over the limit here, and the last one is the lowest
    				// score.
    				entries.removeElementAt(entries.size()-1);
    			}
    	    	if (store!=null)
    	    	{
      	    		// An insertion in the middle shifts every later rank, so the whole store is
      	    		// rewritten and every recordId is reassigned.
      	    		rebuildStore(entries);
    	    	}
    	    	return i+1;
    		}
    	}
		if (entries.size() < MAX_ENTRIES)
    	{
    		entries.addElement(e);
    			if (store!=null)
    			{
    				// Appending at the end changes no other entry, so a single new record is
    				// enough.
    				e.recordId=store.addRecord(e.toString());
    			}

    		return entries.size();
    	}
    	// The list is full and the score is below all entries, so nothing is stored.
    	return -1;
    }

    /**
     * Markiere einen Eintrag als submitted.
     * Dann wird der Eintrag im Record Store auf den neuen String geschrieben
     * 
     * @param e Eintrag, der submitted ist
     */
    public void markSubmitted(ScoreEntry e)
    {
    	e.submitted=true;
    	saveEntry(e);
    }
    /**
     * Loesche alle Record store Eintraege und fuege die Eintraege
     * des Vectors ein
     * @param ent
     */
    private void rebuildStore(Vector ent)
    {
    	// Shutdown old Store
    	store.delete();
    	
    	// Open new Store
    	store = new ScoreStore(name);
    	
    	// Rebuilt !
    	for (int j=0;j<ent.size();j++)
    	{
    		ScoreEntry e = (ScoreEntry)ent.elementAt(j);
    		e.recordId=store.addRecord(e.toString());
    	}
    }
    
    public void saveEntry(ScoreEntry e)
    {
    	// Needs a table built with a name; the no-argument constructor leaves store null.
    	store.setRecord(e.recordId,e.toString());
    }
   }
