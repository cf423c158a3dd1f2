package brarodor;

import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

import javax.swing.JMenuItem;

 /**
  * This is a class representing wordbank and relevant navigator stored in 
  * WingsMain that is synchronized with a GUI component such as a Wordbank 
  * Frame. This class is used in close interaction with ControlCenter 
  * to properly assert updates in the internal data structure and corresponding
  * view.
  *
  */
    
 class DataSet {
  	//fields
  
   	public GWordbank wordbank;
   	public GWordbankNavigator navigator;
    	public DataFrame frame;
    	public String file_full_path;
    	boolean modified;
    
    	public JMenuItem menuitem;	//an item in menu, used with selection of wordbank

 }
