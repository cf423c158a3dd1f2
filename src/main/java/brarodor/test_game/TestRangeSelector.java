package brarodor.test_game;

import zalrozo.GGroup;
import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * Diálogo de selección del rango de preguntas de un test.
 * 
 * Existen dos modos de selección del rango de preguntas de un test:
 * 
 * (1) Selección Total: el rango de preguntas del test incluye todas las
 * palabras de la colección de bankos de palabras especificada.
 * 
 * (2) Selección Parcial: el rango de preguntas del test incluye todas las 
 * palabras marcadas como importantes y/o como difíciles, las palabras 
 * contenidas en todos los grupos de palabras que se seleccionen de una lista 
 * (se permite la selección múltiple), o ambas cosas según el caso.
 * 
 * Para no generar preguntas siempre a partir de las mismas palabras es posible 
 * establecer el número total de palabras (preguntas) que debe abarcar el rango. 
 * En caso de que dicho número iguale o sobrepase el número de 'palabras
 * potencialmente abarcables', el rango abarca todas las 'palabras
 * potencialmente abarcables' al cerrar el diálogo.
 * 
 * Por defecto, tanto la selección parcial como el número total de palabras
 * (preguntas) que debe abarcar el rango están habilitados. No obstante, dichas
 * opciones pueden deshabilitarse mediante el uso de los métodos
 * enablePartialSelection y enableSelectionSize, respectivamente;
 * los límites mínimo y máximo del número de palabras (preguntas) seleccionable
 * se modifican usando el método setSelectionSizeBounds.
 */
class TestRangeSelector extends JDialog implements ActionListener, ItemListener
{
 private boolean enable_partial,enable_n_questions;
 private int min_n_questions,max_n_questions,def_n_questions;
 private TestBase test;
 private GWordbank[] bank;
 private ArrayList words;
 private Random rnd;

 private ButtonGroup btn_group;
 private JRadioButton btn_all,btn_partial;
 private JCheckBox btn_important,btn_difficult,btn_groups;
 private JScrollPane scroll;
 private JList list;
 private JLabel lbl;
 private JSpinner spin_n_questions;
 private SpinnerNumberModel spin_number;
 private JButton btn_ok,btn_cancel;

 /**
  * Representa el constructor de la clase.
  * @param modal El modo de visualización del diálogo.
  */
 protected TestRangeSelector(boolean modal)
 {
  setModal(modal);
  // Closing the window with its frame control only hides it. That path does not reach
  // actionPerformed, so neither setRange nor finishRangeInput is called.
  setDefaultCloseOperation(HIDE_ON_CLOSE);
  setTitle("Test Range Selector");
  enable_partial= true;
  enable_n_questions= true;
  // -1 marks each bound and the default as unset until setSelectionSizeBounds gives them values.
  def_n_questions= max_n_questions= min_n_questions= -1;
  bank= null;
  test= null;
  rnd= new Random();
  //Creación de los componentes visuales:

  btn_group= new ButtonGroup();
  btn_all= new JRadioButton("Select All");
  btn_all.setMnemonic('A');
  btn_partial= new JRadioButton("Select Partial");
  btn_partial.setMnemonic('P');
  btn_group.add(btn_all);
  btn_group.add(btn_partial);

  btn_important= new JCheckBox("All Important Words");
  btn_important.setMnemonic('I');
  
  btn_difficult= new JCheckBox("All Difficult Words");
  btn_difficult.setMnemonic('D');
  
  btn_groups= new JCheckBox("Groups (Allowed Multiple Group Selection):");
  btn_groups.setMnemonic('G');

  list= new JList();
  list.setVisibleRowCount(5);
  list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  scroll= new JScrollPane(list);

  lbl= new JLabel("Number of Questions:");

  spin_n_questions= new JSpinner();
  spin_number= new SpinnerNumberModel();
  spin_n_questions.setModel(spin_number);
  
  btn_ok= new JButton("OK");  
  // Pressing Enter anywhere in the dialog activates OK.
  getRootPane().setDefaultButton(btn_ok);
  btn_cancel= new JButton("Cancel");
  btn_cancel.setMnemonic('C');

  //Configuración del layout principal del formulario:
  
  Container pane= getContentPane();
  GridBagLayout layout= new GridBagLayout();
  pane.setLayout(layout);
  GridBagConstraints cons;
  cons= new GridBagConstraints();
  cons.fill= GridBagConstraints.HORIZONTAL;
  cons.anchor= GridBagConstraints.WEST;
  cons.insets= new Insets(12,5,12,5);
  //btn_all: (gridx=0,gridy=0,gridwidth=2,gridheight=1).
  cons.gridx= 0;
  cons.gridy= 0;
  cons.gridwidth= 2;
  cons.gridheight= 1;
  layout.setConstraints(btn_all,cons);
  pane.add(btn_all);
  //btn_partial: (gridx=0,gridy=1,gridwidth=2,gridheight=1).
  cons.gridy= 1;
  layout.setConstraints(btn_partial,cons);
  pane.add(btn_partial);
  //btn_important: (gridx=1,gridy=2,gridwidth=2,gridheight=1).
  cons.insets= new Insets(5,5,5,5);
  cons.gridx= 1;
  cons.gridy= 2;
  layout.setConstraints(btn_important,cons);
  pane.add(btn_important);
  //btn_difficult: (gridx=1,gridy=3,gridwidth=2,gridheight=1).
  cons.gridy= 3;
  layout.setConstraints(btn_difficult,cons);
  pane.add(btn_difficult);
  //btn_groups: (gridx=1,gridy=4,gridwidth=2,gridheight=1).
  cons.gridy= 4;
  layout.setConstraints(btn_groups,cons);
  pane.add(btn_groups);
  //scroll: (gridx=1,gridy=5,gridwidth=2,gridheight=1).
  cons.insets= new Insets(2,5,5,2);
  cons.gridy= 5;
  layout.setConstraints(scroll,cons);
  pane.add(scroll);
  //lbl: (gridx=1,gridy=6,gridwidth=1,gridheight=1).
  cons.insets= new Insets(7,5,5,5);
  cons.gridy= 6;
  cons.gridx= 1;
  cons.gridwidth= 1;
  layout.setConstraints(lbl,cons);
  pane.add(lbl);
  //spin_n_questions: (gridx=2,gridy=6,gridwidth=1,gridheight=1).
  cons.gridx= 2;
  layout.setConstraints(spin_n_questions,cons);
  pane.add(spin_n_questions);
  //btn_ok: (gridx=1,gridy=7,gridwidth=1,gridheight=1).
  cons.insets= new Insets(12,5,5,5);
  cons.gridy= 7;
  cons.gridx= 1;
  cons.fill= GridBagConstraints.NONE;
  cons.anchor= GridBagConstraints.EAST;
  layout.setConstraints(btn_ok,cons);
  pane.add(btn_ok);
  //btn_cancel: (gridx=2,gridy=7,gridwidth=1,gridheight=1).
  cons.gridx= 2;
  layout.setConstraints(btn_cancel,cons);
  pane.add(btn_cancel);
  
  //Suscripción a los oyentes de eventos relevantes:
  
  btn_ok.addActionListener(this);
  btn_cancel.addActionListener(this);
  btn_all.addItemListener(this);
  btn_partial.addItemListener(this);

  pack();

  //Ajuste de la posición y apariencia del diálogo:

  Dimension screen= Toolkit.getDefaultToolkit().getScreenSize();
  // Centers the dialog on the screen. For example, on a 1024-pixel-wide screen a 300-pixel-wide
  // dialog gets x = 362.
  setBounds((screen.width-getWidth())/2,(screen.height-getHeight())/2,getWidth(),getHeight());
  setResizable(false);
 }

 /**
  * Método que habilita/deshabilita la selección parcial de las 
  * preguntas que forman el rango del test.
  * @param enable_partial <b>true</b> o <b>false</b>, según sea el caso.
  */
 protected void enablePartialSelection(boolean enable_partial)
 { this.enable_partial= enable_partial; }

 /**
  * Método que habilita/deshabilita la selección del número total de 
  * preguntas del rango.
  * @param enable_n_questions <b>true</b> o <b>false</b>, según sea el caso.
  */
 protected void enableSelectionSize(boolean enable_n_questions)
 { this.enable_n_questions= enable_n_questions; }

 /**
  * Método que permite establecer los límites inferior, superior y 
  * por defecto dentro de los cuales el usuario puede seleccionar el 
  * número total de preguntas de un rango.
  * A cada límite se le debe asignar un valor negativo si se desea no asignar
  * límite alguno. Es importante observar que:
  * (1) Los límites inferior y superior no tienen por qué estar justamente 
  *     por debajo y por encima, respectivamente, del número total de preguntas
  *     potenciales de todos y cada uno de los bankos de palabras.
  * (2) Si el límite por defecto queda fuera de los límites extremos, se
  *     ajusta al límite más cercano.
  * (3) Si se especifica un número total de preguntas igual o por encima del 
  *     total de preguntas potenciales, finalmente el rango abarca todas
  *     las preguntas potenciales.
  * @param min_n_questions Número mínimo de preguntas.
  * @param max_n_questions Número máximo de preguntas.
  * @param def_n_questions Número de preguntas por defecto.
  */
 protected void setSelectionSizeBounds(int min_n_questions,int max_n_questions,int def_n_questions)
 {
  //Corrección de los límites mínimo y máximo:
  
  if (min_n_questions>=0 && max_n_questions>=0 && min_n_questions>max_n_questions)
  {
   // Bounds are swapped only when both are given. For example, (10,5) becomes min 5 and max 10,
   // while a negative bound is kept as "no limit".
   int swap= min_n_questions;
   min_n_questions= max_n_questions;
   max_n_questions= swap;
  }
  
  //Corrección del número de preguntas por defecto:
  
  if (def_n_questions>=0)
  {
   // The default is clamped to the minimum first and only otherwise to the maximum. For example,
   // with min 5 and max 10, a default of 3 becomes 5 and a default of 12 becomes 10. A negative
   // default is left for resetNOQButtons to resolve.
   if (min_n_questions>=0 && def_n_questions<min_n_questions)
   { def_n_questions= min_n_questions; }
   else
   {
    if (max_n_questions>=0 && def_n_questions>max_n_questions)
    { def_n_questions= max_n_questions; }    
   }  
  }

  this.min_n_questions= min_n_questions;
  this.max_n_questions= max_n_questions;
  this.def_n_questions= def_n_questions;
 }
 
 /**
  * Método que hace aparecer el diálogo y examina la colección de bankos especificada 
  * con el fin de obtener el rango de preguntas del test. El diálogo desaparece justo
  * después de que el rango del test es determinado.
  * @param bank El conjunto de bankos de palabras a examinar.
  * @param test El objeto TestBase al que se le establecerá el rango.
  */
 protected void show(GWordbank[] bank,TestBase test)
 {
  this.bank= bank;
  this.test= test;
  
  //En caso de que no se pueda establecer el rango:
  
  if (bank==null || bank.length==0)
  {
   //El rango de preguntas está vacío, y el diálogo no aparece:
   
   test.setRange(new GWord[0]);
   // With no banks the dialog is never shown, and the caller still receives an empty range and the
   // finish notification.
   test.finishRangeInput();
   return;
  }
  
  //Restablecimiento del conjunto de palabras totales:
  
  if (words==null)
  { words= new ArrayList(); }
  else
  { words.clear(); }
  for (int i=0;i<bank.length;i++)
  {
   //Si el banco está vacío, se procede al siguiente banco:
   
   if (bank[i].getNumberOfWords()==0) continue;

   //Se examinan las palabras del banco:

   GWordbankNavigator navigator= bank[i].getWordbankNavigator();
   navigator.setGroupLock(false);
   navigator.moveToWordByIndex(0);
   // Moves the navigator once per word from index 0, so words gathers each word of each bank in
   // navigator order, banks in array order.
   for (int j=0;j<bank[i].getNumberOfWords();j++)
   {
    words.add(navigator.getWord());
    navigator.moveToNextWord();  
   }
  }
  
  //Reconfiguración de la GUI del diálogo:
  
  resetGUI();
  
  //Ajusta el tamaño del diálogo a las regiones que muestran información:
  
  pack();
  // For a modal dialog this call blocks until OK or Cancel hides the dialog.
  setVisible(true);
 }
 
 /**
  * Devuelve el número de preguntas seleccionado por el usuario.
  * @return Número de preguntas seleccionado por el usuario.
  */      
 protected int getNumberOfQuestions()
 { return spin_number.getNumber().intValue(); }
 
 /**
  * Restablece la GUI completa del diálogo.
  */
 private void resetGUI()
 {
  // Selecting btn_all fires itemStateChanged only when it was not already selected.
  // resetPartialSelectionButtons repeats the disabling and clearing, so the partial controls are
  // reset on every show either way.
  btn_all.setSelected(true);
  btn_partial.setSelected(false);
  resetPartialSelectionButtons();
  resetNOQButtons();
 }
 
 /**
  * Restablece el contenido de los botones de selección parcial.
  */
 private void resetPartialSelectionButtons()
 {
  //Carga de los datos a la lista de grupos:
  
  Vector groups= new Vector();
  // The group list is rebuilt on every show from all groups of all banks, including banks with no
  // words.
  for (int i=0;i<bank.length;i++)
  {
   GWordbankNavigator navigator= bank[i].getWordbankNavigator();
   for (int j=0;j<bank[i].getNumberOfGroups();j++)
   {
    navigator.moveToGroupByIndex(j);
    groups.add(navigator.getGroup());
   }
  }
  list.setListData(groups);
  
  enablePartialSelectionButtons(false);
 }

 /**
  * Restablece las propiedades de los botones del
  * número de preguntas.
  */
 private void resetNOQButtons()
 {
  //Configuración del spinner:

  if (min_n_questions<0)
  { spin_number.setMinimum(new Integer(1)); }
  else
  { spin_number.setMinimum(new Integer(min_n_questions)); }      

  // With no explicit maximum, the upper limit is the number of words gathered in show for this
  // call.
  if (max_n_questions<0)
  { spin_number.setMaximum(new Integer(words.size())); }
  else
  { spin_number.setMaximum(new Integer(max_n_questions)); }

  // A negative default means the word count, clamped to the spinner bounds. For example, with 40
  // words and no bounds the spinner runs 1..40 and starts at 40. With max 25 it starts at 25.
  if (def_n_questions<0)
  {
   int quantity= words.size();
   int max= ((Integer) spin_number.getMaximum()).intValue();
   int min= ((Integer) spin_number.getMinimum()).intValue();

   if (quantity>max)
   { quantity= max; }
   if (quantity<min)
   { quantity= min; }
   spin_number.setValue(new Integer(quantity));
  }
  else
  { spin_number.setValue(new Integer(def_n_questions)); }
  
  spin_number.setStepSize(new Integer(1));
  // A disabled spinner still holds the value set above, and actionPerformed reads it, so with the
  // size option off the count is the default or the clamped word count.
  spin_n_questions.setEnabled(enable_n_questions);
 }

 /**
  * Habilita o deshabilita los botones de la selección parcial.
  * @param enabled <b>true</b> para habilitar, <b>false</b> para deshabilitar.
  */
 private void enablePartialSelectionButtons(boolean enabled)
 {
  // btn_partial follows enable_partial whatever the argument is, so this flag is applied again on
  // every reset and every mode change.
  btn_partial.setEnabled(enable_partial);
  btn_important.setEnabled(enabled);
  btn_difficult.setEnabled(enabled);  
  btn_groups.setEnabled(enabled);
  scroll.setEnabled(enabled);
  list.setEnabled(enabled);

  //En todo caso, ninguna selección debe existir por defecto:

  btn_important.setSelected(false);
  btn_difficult.setSelected(false);   
  btn_groups.setSelected(false);
  list.getSelectionModel().clearSelection();
 }
 
 /**
  * Maneja pulsaciones en los botones de aceptación y 
  * cancelación.
  */
 public void actionPerformed(ActionEvent evt)
 {
  Object source= evt.getSource();

  if (source==btn_ok)
  {
   //Construcción del conjunto de palabras seleccionadas por el usuario:

   ArrayList aux= null;
   if (btn_all.isSelected())
   { aux= new ArrayList(words); }
   else
   {
    aux= new ArrayList();

    //Agregado de las palabras pertenecientes a los grupos seleccionados:

    if (btn_groups.isSelected())
    {
     Object[] selected_groups= list.getSelectedValues();
     for (int i=0;i<selected_groups.length;i++)
     { aux.addAll(Arrays.asList(((GGroup)selected_groups[i]).getMembers())); }
    }

    //Examen de todas las palabras totales:

    boolean db_import= btn_important.isSelected();
    boolean db_difficult= btn_difficult.isSelected();     
    Iterator iterator= words.iterator();
    if (db_import | db_difficult)
    {
     while (iterator.hasNext())
     {
      GWord word= (GWord) iterator.next();
      //Una palabra se considera difícil a partir del nivel 15:
      if 
      (
       ((db_import && word.isImportant()) || (db_difficult && word.getDifficulty()>=GWord.MID_DIFFICULTY)) &&
       aux.indexOf(word)<0
      )
      { aux.add(word); }
     }      
    }
   }

   //Obtención del número de preguntas seleccionado por el usuario:
   
   int n_questions= spin_number.getNumber().intValue();
   
   //Si el número de palabras seleccionadas no es mayor que el número
   //de preguntas del test, basta con usar todas ellas como rango:
   
   if (n_questions>=aux.size())
   {
    //Para un test, el rango final estará integrado por todas las palabras 
    //seleccionadas por el usuario:
    
    test.setNumberOfQuestions(n_questions);
    test.setRange(aux);
    //Finalmente, el diálogo desaparece para permitir la continuación del 
    //proceso de generación del test:
    setVisible(false);
    test.finishRangeInput();
    return;
   }
   else
   {
    //Para un test, el rango final estará integrado por
    //n_questions palabras seleccionadas aleatoriamente a
    //partir del conjunto de todas las palabras seleccionadas
    //por el usuario:
    
    ArrayList range= new ArrayList();
    int size= aux.size();
    boolean[] selected= new boolean[size];
    Arrays.fill(selected,false);
    for (int i=0;i<n_questions;i++)
    {
     int index;     
     while ( selected[index=(rnd.nextInt(size))] ); //Se obtiene un índice aún no elegido.
     selected[index]= true;
     range.add(aux.get(index));
    }
    test.setNumberOfQuestions(n_questions);
    test.setRange(range);
    //Finalmente, el diálogo desaparece para permitir la continuación del 
    //proceso de generación del test:
    setVisible(false);
    test.finishRangeInput();
    return;
   }
  }
  else
  {
   if (source==btn_cancel)
   {
    //El rango final está vacío, y el diálogo desaparece para permitir la
    //continuación del proceso de generación del test:

    test.emptyRange();
    setVisible(false);
    test.finishRangeInput();
   }
  }
 }
 
 /**
  * Maneja la selección de los botones de selección total
  * y parcial.
  */
 public void itemStateChanged(ItemEvent evt)
 {
  Object source= evt.getSource();
  
  // Only SELECTED events are handled. Switching between the two radio buttons also fires
  // DESELECTED on the other one, and acting on it would reset the controls a second time.
  if (evt.getStateChange()==ItemEvent.SELECTED)
  {
   if (source==btn_all)
   { enablePartialSelectionButtons(false); }
   else
   {
    if (source==btn_partial)
    { enablePartialSelectionButtons(true); }
   }
  }
 }
}
