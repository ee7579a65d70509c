/*
 * Swing window that reversibly scrambles a chosen file in place under a password. The user picks a
 * path and presses Encrypt or Decrypt. That sets the shared enc flag and opens the modal password
 * dialog, whose Go button runs startBtnActionPerformed, which branches on enc. Encryption adds
 * each byte's index within its 1000-byte chunk modulo 10, then appends the shifted password and a
 * length byte; decryption reads that trailer, checks the password and subtracts the same shifts.
 * Both write into a .dct sibling, then swap it in by renaming the original to .dcn, renaming the
 * .dct to the original name and deleting the .dcn.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Deccan extends JFrame 
{
	/**
	 * Set by the Encrypt and Decrypt buttons just before the password dialog opens, and read by
	 * its Go handler to pick the branch; true means encrypt.
	 */
	boolean enc;
	/** Creates new form Deccan */
	public Deccan() 
	{
		initComponents();
		// Fixes the frame size after pack; with null layouts every child is placed by absolute
		// bounds, so the frame must be large enough to hold them.
		this.setSize(300,230);
		jPanel1.setSize(300,230);
		passwdDialog.setSize(215,165);
		// Looked up on the classpath next to this class; getResource returns null if icon.jpg is
		// absent.
		URL deccanIconURL = Deccan.class.getResource("icon.jpg");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(deccanIconURL));
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		passwdDialog = new JDialog();
		jPanel2 = new JPanel();
		passField = new JPasswordField();
		jLabel2 = new JLabel();
		jTextArea1 = new JTextArea();
		startBtn = new JButton();
		jPanel1 = new JPanel();
		encBtn = new JButton();
		decBtn = new JButton();
		hlpBtn = new JButton();
		chooseFileBtn = new JButton();
		fileField = new JTextField();
		jLabel1 = new JLabel();
		jLabel3 = new JLabel();

		passwdDialog.setTitle("Password");
		// Modal, so show() in the Encrypt and Decrypt handlers blocks until
		// startBtnActionPerformed hides the dialog.
		passwdDialog.setModal(true);
		passwdDialog.setResizable(false);
		// Null layout: each child below is placed by the setBounds call that follows it.
		jPanel2.setLayout(null);

		jPanel2.add(passField);
		passField.setBounds(70, 10, 130, 22);

		jLabel2.setText("Password");
		jPanel2.add(jLabel2);
		jLabel2.setBounds(10, 10, 220, 15);

		jTextArea1.setEditable(false);
		jTextArea1.setLineWrap(true);
		jTextArea1.setText("IMPORTANT:\nFile cannot be decrypted if password is lost");
		jTextArea1.setWrapStyleWord(true);
		jPanel2.add(jTextArea1);
		jTextArea1.setBounds(10, 70, 190, 50);

		startBtn.setText("Go");
		startBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				startBtnActionPerformed(evt);
			}
		});

		jPanel2.add(startBtn);
		startBtn.setBounds(10, 40, 190, 20);

		passwdDialog.getContentPane().add(jPanel2, BorderLayout.CENTER);

		this.setTitle("Deccan Encryptor/Decryptor");
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				exitForm(evt);
			}
		});
		jPanel1.setLayout(null);

		encBtn.setText("Encrypt file");
		encBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				encBtnActionPerformed(evt);
			}
		});

		jPanel1.add(encBtn);
		encBtn.setBounds(10, 110, 130, 30);

		decBtn.setText("Decrypt file");
		decBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				decBtnActionPerformed(evt);
			}
		});

		jPanel1.add(decBtn);
		decBtn.setBounds(150, 110, 130, 30);

		hlpBtn.setText("Help");
		hlpBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				hlpBtnActionPerformed(evt);
			}
		});

		jPanel1.add(hlpBtn);
		hlpBtn.setBounds(150, 165, 130, 30);

		chooseFileBtn.setText("Choose File");
		chooseFileBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				chooseFileBtnActionPerformed(evt);
			}
		});

		jPanel1.add(chooseFileBtn);
		chooseFileBtn.setBounds(10, 60, 130, 30);

		jPanel1.add(fileField);
		fileField.setBounds(10, 30, 270, 25);

		jLabel1.setText("File:");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(10, 10, 60, 15);

		jLabel3.setText("© Northwind Labs 2005");
		jPanel1.add(jLabel3);
		jLabel3.setBounds(20, 180, 120, 15);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	private void hlpBtnActionPerformed(ActionEvent evt)//GEN-FIRST:event_hlpBtnActionPerformed
	{//GEN-HEADEREND:event_hlpBtnActionPerformed
		Help helpScreen = new Help();
		// Opens the help window against the right edge of this frame, top-aligned with it, keeping
		// the help window's own size.
		helpScreen.setBounds((int)this.getBounds().getMaxX(),(int)this.getBounds().getMinY(),helpScreen.getWidth(),helpScreen.getHeight());
		helpScreen.show();
	}//GEN-LAST:event_hlpBtnActionPerformed

	private void startBtnActionPerformed(ActionEvent evt)//GEN-FIRST:event_startBtnActionPerformed
	{//GEN-HEADEREND:event_startBtnActionPerformed
		// The limit keeps the password length within the single trailer byte written after it; on
		// rejection the dialog stays open with the text intact.
		if(passField.getPassword().length>16)
		{
			JOptionPane.showMessageDialog(passwdDialog,"Password must be at most 16 characters","Error",JOptionPane.WARNING_MESSAGE);
			return;
		}

		if(enc)
		{
			// Resolving to an absolute path gives a bare name like notes.txt a parent directory,
			// which the sibling paths below are built from.
			File file = new File(fileField.getText()).getAbsoluteFile();
			String filename = file.getName();
			RandomAccessFile raf;
			RandomAccessFile tempraf;
			try
			{
				raf = new RandomAccessFile(file,"r");
				// The temporary output sits beside the original, e.g. report.txt gives report.dct;
				// an existing .dct aborts rather than being overwritten.
				File tempfile = new File(file.getParentFile() + File.separator + replaceSuffix(filename,"dct"));
				if(tempfile.exists())
				{
					JOptionPane.showMessageDialog(this,"Unable to create temporary files, a file by the same name exists. Please rename or move all .dct files","Error",JOptionPane.WARNING_MESSAGE);
					raf.close();
					passwdDialog.hide();
					passField.setText("");
					return;
				}
				tempraf = new RandomAccessFile(tempfile,"rw");
				
				int len = 0;
				byte[] buff = new byte[1000];
				int i;
				// Reads until read returns -1, shifting each byte by its buffer index modulo 10,
				// so indices 0..999 get 0..9 repeating; byte addition wraps, e.g. 127 plus 3
				// stores -126. Decryption subtracts shifts by the same buffer indices, so both
				// loops must keep the 1000-byte buffer.
				while(len>-1)
				{
					len = raf.read(buff);
					if(len>-1)
					{
						for(i=0;i<len;i++)
						{
							buff[i]+=i%10;
						}
						tempraf.write(buff,0,len);
					}
				}
				// The password gets the same positional shift, and writeBytes keeps only the low
				// byte of each shifted char. For "ab" the trailer is 'a', 'c', then the byte 2, so
				// a 10-byte file grows to 13; an empty password leaves only a 0 byte.
				char[] passwd = passField.getPassword();
				for(i=0;i<passwd.length;i++)
				{
					passwd[i]+=i%10;
				}
				// shifted password followed by its length byte
				tempraf.writeBytes(new String(passwd));
				tempraf.write(passwd.length);
				tempraf.close();
				raf.close();
				
				// If .dcn already exists or the first rename fails, the original is untouched and
				// the result stays as .dct; if only the second rename fails, the original remains
				// as .dcn beside the .dct.
				File renFile = new File(file.getParent() + File.separator + replaceSuffix(filename,"dcn"));
				if(renFile.exists())
				{
					JOptionPane.showMessageDialog(this,"Unable to rename original file to " + renFile.getName() + ". Encrypted file will be stored as " + tempfile.getName(),"Error",JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					boolean renSuccess = file.renameTo(renFile);
					if(!renSuccess)
					{
						JOptionPane.showMessageDialog(this,"Unable to rename original file to " + renFile.getName() + " - Encrypted file will be stored as " + tempfile.getName(),"Error",JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						renSuccess = tempfile.renameTo(new File(file.getParent() + File.separator + filename));
						if(!renSuccess)
						{
							JOptionPane.showMessageDialog(this,"Unable to rename encrypted file to " + filename + ". Encrypted file has been stored as " + tempfile.getName(),"Error",JOptionPane.WARNING_MESSAGE);
							JOptionPane.showMessageDialog(this,"File Encrypted - " + tempfile.getPath(),"Successful",JOptionPane.INFORMATION_MESSAGE);
						}
						else
						{
							renFile.delete();
							JOptionPane.showMessageDialog(this,"File Encrypted - " + file.getParent() + File.separator + filename,"Successful",JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			}
			catch(FileNotFoundException fnfe)
			{
				JOptionPane.showMessageDialog(this,"Fatal Error occurred while encrypting the file!","Error",JOptionPane.ERROR_MESSAGE);
			}
			
			catch(IOException ioe)
			{
				JOptionPane.showMessageDialog(this,"Fatal Error occurred while encrypting the file!","Error",JOptionPane.ERROR_MESSAGE);
			}
			// Reached after success or a caught I/O error, so the dialog closes either way.
			passField.setText("");
			passwdDialog.hide();
		}
		else
		{
			File file = new File(fileField.getText()).getAbsoluteFile();
			String filename = file.getName();
			RandomAccessFile raf;
			RandomAccessFile tempraf;
			try
			{
				raf = new RandomAccessFile(file,"r");
				// The last byte is the password length. In the 13-byte example, seeking to 12
				// reads 2, then seeking to 13-2-1 = 10 reads the two password bytes; read returns
				// 0..255, so the length is never negative.
				long fileLength = raf.length();
				raf.seek(fileLength-1);
				int passLength = raf.read();
				
				byte[] passByte = new byte[passLength];
				raf.seek(fileLength-passLength-1);
				raf.readFully(passByte);
				int i;
				for(i=0;i<passByte.length;i++)
				{
					passByte[i]-=i%10;
				}
				// ISO-8859-1 maps each byte 0..255 to the char of the same value, so it lines up
				// with the masked typed password below.
				String corrPass = new String(passByte,"ISO-8859-1");
				// the trailer keeps only the low byte of each character
				char[] passwd = passField.getPassword();
				for(i=0;i<passwd.length;i++)
				{
					passwd[i]&=0xFF;
				}
				// A mismatch returns without hiding the modal dialog, so the user can retry with a
				// cleared field.
				if(!corrPass.equals(new String(passwd)))
				{
					JOptionPane.showMessageDialog(passwdDialog,"Passwords do not match, please try again","Wrong Password",JOptionPane.ERROR_MESSAGE);
					raf.close();
					passField.setText("");
					return;
				}
				File tempfile = new File(file.getParent() + File.separator + replaceSuffix(filename,"dct"));
				if(tempfile.exists())
				{
					JOptionPane.showMessageDialog(this,"Unable to create temporary files, a file by the same name exists. Please rename or move all .dct files","Error",JOptionPane.WARNING_MESSAGE);
					raf.close();
					passwdDialog.hide();
					passField.setText("");
					return;
				}
				tempraf = new RandomAccessFile(tempfile,"rw");
				
				
				int len = 0;
				// The content length without the trailer, 10 in the example above; reading
				// restarts at offset 0.
				long remBytes = fileLength - passLength - 1;
				byte[] buff = new byte[1000];
				raf.seek(0);
				// Undoes each chunk's shifts by buffer index but writes at most remBytes, so the
				// chunk that holds the trailer is cut off before the password bytes. remBytes can
				// go negative on that chunk, which ends the loop.
				while(remBytes>0)
				{
					len = raf.read(buff);
					if(len>-1)
					{
						for(i=0;i<len;i++)
						{
							buff[i]-=i%10;
						}
						if(remBytes>=len)
						{
							tempraf.write(buff,0,len);
						}
						else
						{
							tempraf.write(buff,0,(int)remBytes);
						}
						remBytes-=len;
					}
					else
					{
						// End of file came before remBytes reached zero; both files are closed and
						// the dialog is dismissed.
						JOptionPane.showMessageDialog(this,"Unexpected end of file!","Fatal Error",JOptionPane.ERROR_MESSAGE);
						passwdDialog.hide();
						passField.setText("");
						raf.close();
						tempraf.close();
						return;
					}
				}
				tempraf.close();
				raf.close();
				
				// Same rename swap as in encryption, with the encrypted file being the one moved
				// to .dcn.
				File renFile = new File(file.getParent() + File.separator + replaceSuffix(filename,"dcn"));
				if(renFile.exists())
				{
					JOptionPane.showMessageDialog(this,"Unable to rename original file to " + renFile.getName() + ". Decrypted file will be stored as " + tempfile.getName(),"Error",JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					boolean renSuccess = file.renameTo(renFile);
					if(!renSuccess)
					{
						JOptionPane.showMessageDialog(this,"Unable to rename original file to " + renFile.getName() + " - Decrypted file will be stored as " + tempfile.getName(),"Error",JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						renSuccess = tempfile.renameTo(new File(file.getParent() + File.separator + filename));
						if(!renSuccess)
						{
							JOptionPane.showMessageDialog(this,"Unable to rename Decrypted file to " + filename + ". Decrypted file has been stored as " + tempfile.getName(),"Error",JOptionPane.WARNING_MESSAGE);
							JOptionPane.showMessageDialog(this,"File Decrypted - " + tempfile.getPath(),"Successful",JOptionPane.INFORMATION_MESSAGE);
						}
						else
						{
							renFile.delete();
							JOptionPane.showMessageDialog(this,"File Decrypted - " + file.getParent() + File.separator + filename,"Successful",JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
				
			}
			catch(FileNotFoundException fnfe)
			{
				JOptionPane.showMessageDialog(this,"Fatal Error occurred while decrypting the file!","Error",JOptionPane.ERROR_MESSAGE);
			}
			catch(IOException ioe)
			{
				JOptionPane.showMessageDialog(this,"Fatal Error occurred while decrypting the file!","Error",JOptionPane.ERROR_MESSAGE);
			}
			passField.setText("");
			passwdDialog.hide();
		}
	}//GEN-LAST:event_startBtnActionPerformed

	private void decBtnActionPerformed(ActionEvent evt)//GEN-FIRST:event_decBtnActionPerformed
	{//GEN-HEADEREND:event_decBtnActionPerformed
		// Only an empty field is rejected here; existence is checked by opening the file read-only
		// and closing it at once.
		if(fileField.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this,"Please enter a valid filename!","Error",JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			File file = new File(fileField.getText());
			RandomAccessFile raf;
			try
			{
				raf = new RandomAccessFile(file,"r");
				raf.close();
				// Must be set before show(), because the modal dialog's Go handler reads it while
				// show() is still blocking.
				enc = false;
				passwdDialog.setLocationRelativeTo(this);
				passwdDialog.show();
			}
			catch(FileNotFoundException fnfe)
			{
				JOptionPane.showMessageDialog(this,"Can't find the file specified!","Error",JOptionPane.ERROR_MESSAGE);
			}
			catch(IOException ioe)
			{
				JOptionPane.showMessageDialog(this,"Fatal Error occurred while reading the file!","Error",JOptionPane.ERROR_MESSAGE);
			}
		}
	}//GEN-LAST:event_decBtnActionPerformed

	private void encBtnActionPerformed(ActionEvent evt)//GEN-FIRST:event_encBtnActionPerformed
	{//GEN-HEADEREND:event_encBtnActionPerformed
		if(fileField.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this,"Please enter a valid filename!","Error",JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			File file = new File(fileField.getText());
			RandomAccessFile raf;
			try
			{
				raf = new RandomAccessFile(file,"r");
				raf.close();
				// Same check as decBtnActionPerformed, but selects the encrypt branch.
				enc = true;
				passwdDialog.setLocationRelativeTo(this);
				passwdDialog.show();
			}
			catch(FileNotFoundException fnfe)
			{
				JOptionPane.showMessageDialog(this,"Can't find the file specified!","Error",JOptionPane.ERROR_MESSAGE);
			}
			catch(IOException ioe)
			{
				JOptionPane.showMessageDialog(this,"Fatal Error occurred while reading the file!","Error",JOptionPane.ERROR_MESSAGE);
			}
		}
	}//GEN-LAST:event_encBtnActionPerformed

	private void chooseFileBtnActionPerformed(ActionEvent evt)//GEN-FIRST:event_chooseFileBtnActionPerformed
	{//GEN-HEADEREND:event_chooseFileBtnActionPerformed
		JFileChooser fc = new JFileChooser();
		int retval = fc.showOpenDialog(this);
		if(retval==JFileChooser.APPROVE_OPTION)
		{
			// Cancelling the chooser leaves the field unchanged.
			fileField.setText(fc.getSelectedFile().getAbsolutePath());
		}
		
	}//GEN-LAST:event_chooseFileBtnActionPerformed

	/** Exit the Application */
	final void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
	{
		// Ends the whole JVM, closing any open help windows with it.
		System.exit(0);
	}//GEN-LAST:event_exitForm
	
	/**
	 * Replaces the text after the last dot, or appends a dot if there is none: with "dct",
	 * "report.txt" gives "report.dct", "a.tar.gz" gives "a.tar.dct", "notes" gives "notes.dct" and
	 * ".profile" gives ".dct".
	 */
	public String replaceSuffix(String filename, String suffix)
	{
		int ind = filename.lastIndexOf('.');
		if(ind==-1)
		{
			return filename + "." + suffix;
		}
		String newfilename = filename.substring(0,ind);
		return newfilename + "." + suffix;
	}
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) 
	{
		// Built and shown once; all later work happens in the event handlers wired up in
		// initComponents.
		Deccan deccan = new Deccan();
		deccan.show();
	}
	
	// Variables declaration//GEN-BEGIN:variables
	private JButton chooseFileBtn;
	private JButton decBtn;
	private JButton encBtn;
	private JTextField fileField;
	private JButton hlpBtn;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextArea jTextArea1;
	private JPasswordField passField;
	private JDialog passwdDialog;
	private JButton startBtn;
	// End of variables declaration//GEN-END:variables
	
}
