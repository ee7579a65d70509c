import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class Help extends JFrame 
{
	
	/** Creates new form Help */
	public Help() 
	{
		initComponents();
		this.setSize(420,460);
		URL deccanIconURL = Help.class.getResource("icon.jpg");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(deccanIconURL));
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTextArea1 = new JTextArea();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();

		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle("Deccan Help");
		this.setResizable(false);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				exitForm(evt);
			}
		});
		jPanel1.setLayout(null);

		jTextArea1.setEditable(false);
		jTextArea1.setLineWrap(true);
		jTextArea1.setText("About Deccan :\n\n   Deccan provides a simple way of encrypting personal files of all types (text files, images, videos or any other file) so that they cannot be viewed by others. The program uses a simple encryption algorithm to ensure that when others attempt to view your encrypted files, they will see garbage. When you need to use the file again, use Deccan to decrypt the file by providing the right password, and your original file will be recovered.\n\n\nEncrypting Files :\n\n   Start Deccan and click on the ‘Choose File’ browse and select the file to be encrypted. Alternatively, you may also type the full path of the file in the text box provided. Take care to ensure that the file is not in use by other applications, because that might cause the encryption to fail. \n   Once the file has been specified, click on the ‘Encrypt file’ button. A new dialog box will pop up, prompting you for your password. This allows you to password-protect your files. You may leave the password field blank if you do not wish to use a password, but the maximum length for the password is 16 characters. This password will be needed when you wish to decrypt your files in future. Be careful when using the password feature, because YOU WILL NOT BE ABLE TO RECOVER YOUR FILE IF YOU LOSE YOUR PASSWORD.\n   Once the password has been specified, click on ‘Go’. This will encrypt your file. The encryption process creates several temporary files along the way, and your original file is deleted from the system only after all the steps of the encryption have succeeded. The encrypted file will have the same name as your original file.\n   DO NOT EDIT OR MODIFY THE ENCRYPTED FILE. Doing this will make the file impossible to decrypt correctly.\n\nDecrypting Files :\n\n   Start Deccan and click on the ‘Choose File’ browse and select the file to be decrypted. Alternatively, you may also type the full path of the file in the text box provided. \n   Once the file has been specified, click on the ‘Decrypt file’ button. A new dialog box will pop up, prompting you for your password. If you did not specify any password when you encrypted the file, leave this field blank. Otherwise, key in the correct password. Remember that the password is case-sensitive.\n   Once the password has been specified, click on ‘Go’. This will decrypt your file. The decryption process creates several temporary files along the way, and your encrypted file is deleted from the system only after all the steps of the decryption have succeeded. The decrypted file will have the same name as your original file.\n\n\nDisclaimer :\n\n   The creators of this application do not in any way guarantee that the encryption is crack-proof. The algorithm used is simple, and is only meant to be used when the context does not require high levels of security or protection from experienced hackers. For most home users, this level of security should suffice. \n   The creators of this application also do not guarantee that files will not be damaged in the process of encryption or decryption. While all efforts have been taken to ensure that there are no bugs, this application is provided as is, with no warranties of any kind. It is your responsibility to ensure that you have backups of all important files. \n\n\nIf you find any bugs or have any comments, I’d like to hear from you. Feel free to e-mail me at feedback@mail.example\n");
		jTextArea1.setWrapStyleWord(true);
		jScrollPane1.setViewportView(jTextArea1);

		jPanel1.add(jScrollPane1);
		jScrollPane1.setBounds(10, 20, 400, 330);

		jLabel1.setText("© Northwind Labs 2005");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(10, 410, 150, 15);

		jLabel2.setText("Version:");
		jPanel1.add(jLabel2);
		jLabel2.setBounds(10, 360, 70, 15);

		jLabel3.setText("Release Date:");
		jPanel1.add(jLabel3);
		jLabel3.setBounds(10, 380, 100, 15);

		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setText("feedback@mail.example");
		jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
		jPanel1.add(jLabel4);
		jLabel4.setBounds(10, 410, 400, 15);

		jLabel5.setText("1.0.0");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(120, 360, 100, 15);

		jLabel6.setText("June 2005");
		jPanel1.add(jLabel6);
		jLabel6.setBounds(120, 380, 90, 15);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents
	
	final void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
	{
	}//GEN-LAST:event_exitForm
	
	// Variables declaration//GEN-BEGIN:variables
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTextArea jTextArea1;
	// End of variables declaration//GEN-END:variables
	
}
