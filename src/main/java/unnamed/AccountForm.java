/*
 * Builds and runs one dialog for one of three jobs, chosen by the AccountMode given to the
 * constructor: creating an account, updating one, or setting a new password with a code sent by
 * email. The constructor stores the session, builds the widgets for that mode, fills them from the
 * account data and then attaches listeners. Each validate method recomputes one validity flag and
 * its field's message, then calls updateErrorMessage. That method reads all the flags together to
 * enable or disable the submit button and set the button's message. Server replies arrive through
 * handleInput, onUpdateResult, onResetResult and call, each of which hides busyOverlay before
 * reporting the outcome.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

public class AccountForm implements InputListener, FormContent, AccountResultListener, AccountFormEvents {
   FocusableWindow frame;
   private WidgetContainer panel;
   private LabelComponent accountIdLabel;
   private WidgetContainer accountIdInput;
   private EditableTextField accountIdText;
   private LabelComponent emailLabel;
   WidgetContainer emailInput;
   EditableTextField emailText;
   /**
    * Validity flags like this one start false and are read together by updateErrorMessage. A flag
    * whose field is not built in the current mode keeps its default false.
    */
   boolean emailValid;
   private LabelComponent passwordLabel;
   WidgetContainer passwordInput;
   EditableTextField passwordText;
   boolean passwordValid;
   private LabelComponent confirmPasswordLabel;
   WidgetContainer confirmPasswordInput;
   private EditableTextField confirmPasswordText;
   boolean passwordsMatch;
   private LabelComponent nicknameLabel;
   WidgetContainer nicknameInput;
   EditableTextField nicknameText;
   boolean nicknameValid;
   private LabelComponent currentPasswordLabel;
   WidgetContainer currentPasswordInput;
   EditableTextField currentPasswordText;
   /**
    * True unless the current password is blank while it is needed, which is when the email changed
    * or a new password was typed.
    */
   boolean oldPasswordEntered;
   private LabelComponent emailCodeLabel;
   WidgetContainer emailCodeInput;
   EditableTextField emailCodeText;
   boolean emailCodeEntered;
   TextField submitButton;
   private TextField cancelButton;
   VaporClient session;
   ProgressDialog busyOverlay;
   StatusListener navigator;
   /**
    * Read only in UPDATE mode. setSession fills it from an eligible session, and loadAccountValues
    * and the change checks compare the fields against it.
    */
   AccountInfo accountInfo;
   /**
    * Kept only in RESET_PASSWORD mode, for the message that tells the user where the code was
    * sent.
    */
   String resetEmail;
   AccountMode mode;
   private TextLabel resetMessage;

   public AccountForm(StatusListener navigator, FocusableWindow parent, VaporClient session, String resetEmail, AccountMode mode) {
      // mode is assigned before setSession because setSession loads accountInfo only when mode is
      // UPDATE, and buildForm branches on it too.
      this.mode = mode;
      this.navigator = navigator;
      // setSession also calls loadAccountValues, which does nothing yet because no text field
      // exists; the second call after buildForm fills them.
      this.setSession(session);
      if (mode == AccountMode.RESET_PASSWORD) {
         this.resetEmail = resetEmail;
      }

      this.buildForm(parent);
      this.loadAccountValues();
      this.attachListeners();
   }

   private void buildForm(FocusableWindow parent) {
      String title = "";
      if (this.mode == AccountMode.CREATE) {
         title = "Create a new account - Altitude";
      } else if (this.mode == AccountMode.UPDATE) {
         title = "Update Account Info - Altitude";
      } else if (this.mode == AccountMode.RESET_PASSWORD) {
         title = "Change password - Altitude";
      }

      this.frame = new FocusableWindow(parent, title);
      this.frame.setVisibleFlag(this.mode != AccountMode.UPDATE);
      this.panel = this.frame.createRect(0, 0);
      this.panel.add(new StateBackgroundPanel(Layout.getVersion(), new Color2(0.0F, 0.0F, 0.0F, 0.0F)), new GridConstraints(1, 1, 3));
      this.panel.setSize(Layout.getSettings(), Layout.getServer());
      // labels, fields and inputs are parallel lists: each row adds one entry to each, in the same
      // order. Index i therefore names the same row in all three, which layoutRows relies on for
      // labels and inputs.
      List labels = new ComponentList();
      List fields = new ComponentList();
      List inputs = new ComponentList();
      String passwordTitle = null;
      String confirmTitle = null;
      String submitTitle = null;
      // Rows per mode: CREATE gets email, nickname, password and confirm. UPDATE gets those plus
      // account ID and current password. RESET_PASSWORD gets email code, password and confirm.
      if (this.mode == AccountMode.CREATE) {
         passwordTitle = "Password";
         confirmTitle = "Confirm password";
         submitTitle = "Create a new account";
      } else if (this.mode == AccountMode.RESET_PASSWORD || this.mode == AccountMode.UPDATE) {
         passwordTitle = "New Password";
         confirmTitle = "Confirm New Password";
         if (this.mode == AccountMode.RESET_PASSWORD) {
            submitTitle = "Change Password";
         } else {
            submitTitle = "Update Account";
         }
      }

      if (this.mode == AccountMode.UPDATE || this.mode == AccountMode.CREATE) {
         this.emailLabel = this.panel.addLabel("Email", 0, 0);
         labels.add(this.emailLabel);
         this.emailText = new EditableTextField("", Layout.getRenderer());
         this.emailInput = new GatedComponent(this.emailText);
         this.panel.add(this.emailInput);
         inputs.add(this.emailInput);
         this.emailInput.setSize(Layout.getGames(), Layout.getPlayers());
         fields.add(this.emailText);
         // A validate call right after a field is built sets that field's message.
         // updateErrorMessage does nothing yet because submitButton is still null;
         // refreshValidation reruns every check once the button exists.
         this.validateEmail();
         this.nicknameLabel = this.panel.addLabel("Nickname", 0, 0);
         labels.add(this.nicknameLabel);
         this.nicknameText = new EditableTextField("", Layout.getRenderer());
         this.nicknameInput = new GatedComponent(this.nicknameText);
         this.panel.add(this.nicknameInput);
         inputs.add(this.nicknameInput);
         this.nicknameInput.setSize(Layout.getGames(), Layout.getPlayers());
         fields.add(this.nicknameText);
         this.validateNickname();
      }

      if (this.mode == AccountMode.RESET_PASSWORD) {
         this.resetMessage = new TextLabel("We have sent an email to " + this.resetEmail + " which contains a code that you must type in below in order to change your password.", Layout.getRenderer(), Layout.getErrorColor());
         this.emailCodeLabel = this.panel.addLabel("Email Code", 0, 0);
         labels.add(this.emailCodeLabel);
         this.emailCodeText = new EditableTextField("", Layout.getRenderer());
         this.emailCodeInput = new GatedComponent(this.emailCodeText);
         this.panel.add(this.emailCodeInput);
         inputs.add(this.emailCodeInput);
         this.emailCodeInput.setSize(Layout.getGames(), Layout.getPlayers());
         fields.add(this.emailCodeText);
         this.validateEmailCode();
      }

      this.passwordLabel = this.panel.addLabel(passwordTitle, 0, 0);
      labels.add(this.passwordLabel);
      this.passwordText = new EditableTextField("", Layout.getRenderer());
      this.passwordInput = new GatedComponent(this.passwordText);
      this.panel.add(this.passwordInput);
      inputs.add(this.passwordInput);
      this.passwordInput.setSize(Layout.getGames(), Layout.getPlayers());
      fields.add(this.passwordText);
      this.passwordText.setPasswordMode(true);
      this.validatePassword();
      this.confirmPasswordLabel = this.panel.addLabel(confirmTitle, 0, 0);
      labels.add(this.confirmPasswordLabel);
      this.confirmPasswordText = new EditableTextField("", Layout.getRenderer());
      this.confirmPasswordInput = new GatedComponent(this.confirmPasswordText);
      this.panel.add(this.confirmPasswordInput);
      inputs.add(this.confirmPasswordInput);
      this.confirmPasswordInput.setSize(Layout.getGames(), Layout.getPlayers());
      fields.add(this.confirmPasswordText);
      this.confirmPasswordText.setPasswordMode(true);
      this.checkPasswordMatch();
      if (this.mode == AccountMode.UPDATE) {
         this.accountIdLabel = this.panel.addLabel("Account ID", 0, 0);
         labels.add(this.accountIdLabel);
         this.accountIdText = new EditableTextField("", Layout.getRenderer());
         this.accountIdInput = new GatedComponent(this.accountIdText);
         this.panel.add(this.accountIdInput);
         inputs.add(this.accountIdInput);
         this.accountIdInput.setSize(Layout.getGames(), Layout.getPlayers());
         fields.add(this.accountIdText);
         // Account ID is read-only; loadAccountValues fills it from accountInfo.
         this.accountIdText.setEditable(false);
         this.showAccountIdHint();
         this.currentPasswordLabel = this.panel.addLabel("Current Password", 0, 0);
         labels.add(this.currentPasswordLabel);
         this.currentPasswordText = new EditableTextField("", Layout.getRenderer());
         this.currentPasswordInput = new GatedComponent(this.currentPasswordText);
         this.panel.add(this.currentPasswordInput);
         inputs.add(this.currentPasswordInput);
         this.currentPasswordInput.setSize(Layout.getGames(), Layout.getPlayers());
         fields.add(this.currentPasswordText);
         this.currentPasswordText.setPasswordMode(true);
         this.validateCurrentPassword();
         // The current password row starts disabled. updateErrorMessage enables it only once the
         // email changes or a new password is typed.
         this.currentPasswordLabel.setEnabled(false);
         this.currentPasswordText.setEnabled(false);
         this.currentPasswordInput.setEnabled(false);
      }

      this.submitButton = this.panel.addButton(submitTitle, 0, 0);
      this.submitButton.setActivationKey(46);
      // Submit starts disabled; refreshValidation below decides whether it may be enabled.
      this.submitButton.setEnabled(false);
      this.submitButton.setKeyHandling(true);
      this.cancelButton = this.panel.addButton("Cancel", 0, 0);
      this.cancelButton.setActivationKey(30);
      this.cancelButton.setAcceptingInput(true);
      // Sizing has to come before layoutRows, which reads the widths and heights set here.
      this.alignInputs(fields, inputs);
      this.layoutRows(labels, inputs);
      this.refreshValidation();
      // Centers the frame on the point (512, 384): a 400 by 300 frame is placed at (312, 234).
      this.frame.setLocation(512 - this.frame.getWidth() / 2, 384 - this.frame.getHeight() / 2);
      this.frame.setVisible(true);
      this.frame.requestFocus();
   }

   private void refreshValidation() {
      // Each check returns early when its field is absent in this mode, except validatePassword,
      // whose field exists in every mode. One list of calls thus serves all three modes.
      this.showAccountIdHint();
      this.validateCurrentPassword();
      this.validateEmailCode();
      this.validateNickname();
      this.checkPasswordMatch();
      this.validatePassword();
      this.validateEmail();
   }

   private void loadAccountValues() {
      // In UPDATE mode the email, nickname and account ID come from accountInfo, which must
      // already be set. Otherwise they are cleared, and password and code fields are cleared in
      // every mode. The null checks let this run before buildForm and skip rows the mode leaves
      // out.
      boolean updating = this.mode == AccountMode.UPDATE;
      if (this.accountIdText != null) {
         this.accountIdText.setText(updating?this.accountInfo.getVaporId().toString():"");
      }

      if (this.emailText != null) {
         this.emailText.setText(updating?this.accountInfo.getUsername():"");
      }

      if (this.passwordText != null) {
         this.passwordText.setText("");
      }

      if (this.confirmPasswordText != null) {
         this.confirmPasswordText.setText("");
      }

      if (this.nicknameText != null) {
         this.nicknameText.setText(updating?this.accountInfo.getNickName():"");
      }

      if (this.currentPasswordText != null) {
         this.currentPasswordText.setText("");
      }

      if (this.emailCodeText != null) {
         this.emailCodeText.setText("");
      }

   }

   private void alignInputs(List fields, List inputs) {
      // Every text field gets the widest preferred width, with a floor of 180. Preferred widths
      // 150 and 210 give 210 for all fields, while 120 and 160 give 180.
      int width = 180;

      int index;
      for(index = 0; index < fields.size(); ++index) {
         if (((EditableTextField)fields.get(index)).getPreferredSize().width > width) {
            width = ((EditableTextField)fields.get(index)).getPreferredSize().width;
         }
      }

      for(index = 0; index < fields.size(); ++index) {
         ((EditableTextField)fields.get(index)).setSize(width, ((EditableTextField)fields.get(index)).getPreferredSize().height);
         ((EditableTextField)fields.get(index)).setExplicitSize(((EditableTextField)fields.get(index)).getSize());
      }

      // The wrappers are resized afterwards, so their preferred size already includes the widened
      // fields.
      for(index = 0; index < inputs.size(); ++index) {
         ((WidgetContainer)inputs.get(index)).applySize(((WidgetContainer)inputs.get(index)).getPreferredSize());
      }

   }

   /**
    * Labels are right-aligned in a column as wide as the widest label, and inputs start one
    * spacing after them. The spacing is Layout.getVersion() throughout.
    */
   private void layoutRows(List labels, List inputs) {
      int labelWidth = 0;
      int inputWidth = 0;

      int index;
      LabelComponent label;
      WidgetContainer input;
      for(index = 0; index < labels.size(); ++index) {
         label = (LabelComponent)labels.get(index);
         if (label.getWidth() > labelWidth) {
            labelWidth = label.getWidth();
         }
      }

      for(index = 0; index < inputs.size(); ++index) {
         input = (WidgetContainer)inputs.get(index);
         if (input.getWidth() > inputWidth) {
            inputWidth = input.getWidth();
         }
      }

      // Centers the pair of buttons over the full row width, labelWidth + inputWidth + 3 spacings.
      // With labels 100, inputs 200, spacing 5 and buttons 80 and 60 wide, this gives 315 / 2 -
      // 145 / 2 = 157 - 72 = 85.
      int buttonX = (labelWidth + inputWidth + Layout.getVersion() * 3) / 2 - (this.cancelButton.getPreferredSize().width + Layout.getVersion() + this.submitButton.getPreferredSize().width) / 2;
      this.submitButton.setLocation(buttonX, 0);
      this.cancelButton.setLocation(this.submitButton.getLocation().x + Layout.getVersion() + this.submitButton.getWidth(), 0);
      // Rows start one spacing below the buttons.
      int y = 0 + this.submitButton.getHeight() + Layout.getVersion();

      // the buttons take the first line, the rows follow in reverse order of creation
      for(int row = labels.size() - 1; row > -1; --row) {
         label = (LabelComponent)labels.get(row);
         input = (WidgetContainer)inputs.get(row);
         // A 60-wide label in a 100-wide column starts at spacing + 40, so its right edge lines up
         // with the others.
         label.setLocation(Layout.getVersion() + (labelWidth - label.getWidth()), y);
         input.setLocation(label.getLocation().x + label.getWidth() + Layout.getVersion(), y);
         y += input.getHeight() + Layout.getVersion();
      }

      // The reset message goes below the last row, sized from the panel's preferred width.
      if (this.mode == AccountMode.RESET_PASSWORD) {
         this.resetMessage.setSize(this.panel.getPreferredSize().width, 1);
         this.resetMessage.applySize(this.resetMessage.getPreferredSize());
         this.panel.add(this.resetMessage);
         this.resetMessage.setLocation(0, y);
         y += this.resetMessage.getHeight();
      }

      // The frame gets 16 more than its preferred width, and the panel is then fitted to the
      // frame's client area.
      this.frame.setSize(this.frame.getPreferredSize().width + 16, this.frame.getPreferredSize().height);
      this.panel.applySize(this.frame.getClientSize());
   }

   private void attachListeners() {
      this.cancelButton.setListener(new CancelAction(this));
      this.submitButton.setListener(new AccountSubmitListener(this));
      // Listeners go only on fields this mode built; the other text fields are null.
      if (this.mode == AccountMode.CREATE || this.mode == AccountMode.UPDATE) {
         this.emailText.setListener(new FocusHandler3(this));
         this.nicknameText.setListener(new FocusHandler(this));
      }

      if (this.mode == AccountMode.UPDATE) {
         this.currentPasswordText.setListener(new FocusRefreshListener(this));
      }

      if (this.mode == AccountMode.RESET_PASSWORD) {
         this.emailCodeText.setListener(new FocusHandler2(this));
      }

      this.passwordText.setListener(new FocusListener2(this));
      this.confirmPasswordText.setListener(new ConfirmPasswordChangeListener(this));
   }

   protected void validateNickname() {
      if (this.nicknameText != null) {
         String header = "" + MarkupParser.colorCode(Color2.RED) + "Your nickname is invalid.\n";
         StringBuilder builder = new StringBuilder();
         this.nicknameValid = true;
         int ruleNumber = 0;

         // A rule fails when a required pattern does not match, or when a pattern that is not
         // required does match.
         for(int index = 0; index < ValidationRules.NICKNAME_RULES.size(); ++index) {
            OptionConstraint rule = (OptionConstraint)ValidationRules.NICKNAME_RULES.get(index);
            boolean matches = rule.getPattern().matcher(this.nicknameText.getText()).matches();
            if (!matches && rule.isRequired() || matches && !rule.isRequired()) {
               if (this.nicknameValid) {
                  // The red header is inserted only once, at the first failure, while
                  // nicknameValid is still true. Failures are numbered, so two failed rules give
                  // the header, then "1. ..." and "2. ...".
                  builder.insert(0, header);
               }

               this.nicknameValid = false;
               builder.append("" + MarkupParser.colorCode(Color2.BLACK)).append(++ruleNumber).append(". ");
               builder.append("" + MarkupParser.colorCode(Color2.RED));
               builder.append(Layout.getFormatter().format(rule.getMessage())).append("\n");
            }
         }

         // The explanation is prepended last, so it sits above the header whether or not any rule
         // failed.
         builder.insert(0, "" + MarkupParser.colorCode(Color2.BLACK) + "Your nickname is the name other people will see when you join an Altitude game. It is also the name your friends will see.\n\n");
         this.nicknameText.setFocusWithOptions(builder.toString(), false, this.nicknameInput, UiEvent.FOCUSED);
         this.updateErrorMessage();
      }
   }

   protected void checkPasswordMatch() {
      if (this.confirmPasswordText != null) {
         // Two empty fields count as matching, so a blank form reports that the passwords match.
         if (this.passwordText.getText().equals(this.confirmPasswordText.getText())) {
            this.confirmPasswordText.setFocusWithOptions("" + MarkupParser.colorCode(Color2.DARK_GREEN) + "Your passwords match!", false, this.confirmPasswordInput, UiEvent.FOCUSED);
            this.passwordsMatch = true;
         } else {
            this.confirmPasswordText.setFocusWithOptions("" + MarkupParser.colorCode(Color2.RED) + "Your passwords do not match!", false, this.confirmPasswordInput, UiEvent.FOCUSED);
            this.passwordsMatch = false;
         }

         this.updateErrorMessage();
      }
   }

   private void updateErrorMessage() {
      // Skips everything until submitButton exists, because the validate calls made during
      // buildForm reach here first.
      if (this.submitButton != null) {
         StringBuilder builder = new StringBuilder();
         // Messages about email, the password match and the nickname are gathered in every mode;
         // RESET_PASSWORD discards them below.
         if (!this.emailValid) {
            builder.append("" + MarkupParser.colorCode(Color2.RED)).append("Email").append(" is invalid.\n");
         }

         if (!this.passwordsMatch) {
            builder.append("" + MarkupParser.colorCode(Color2.RED)).append("Your passwords do not match.\n");
         }

         if (!this.nicknameValid) {
            builder.append("" + MarkupParser.colorCode(Color2.RED)).append("Your nickname is invalid.\n");
         }

         if (this.mode == AccountMode.UPDATE) {
            if (!this.oldPasswordEntered) {
               builder.append("" + MarkupParser.colorCode(Color2.RED)).append("You must enter your old password.\n");
            }

            // In UPDATE mode passwordValid is also true when the new password is blank, because
            // validatePassword checks no rules then.
            if (this.emailValid && this.passwordValid && this.passwordsMatch && this.nicknameValid && this.oldPasswordEntered) {
               this.submitButton.setEnabled(true);
            } else {
               this.submitButton.setEnabled(false);
            }

            boolean emailChanged = this.isEmailChanged();
            boolean nicknameChanged = this.isNicknameChanged();
            boolean passwordEntered = this.hasPassword();
            // In UPDATE mode even a fully valid form cannot be submitted while the email, nickname
            // and new password are all unchanged.
            if (!emailChanged && !nicknameChanged && !passwordEntered) {
               builder.append("" + MarkupParser.colorCode(Color2.RED)).append("You have not changed your ").append("Email").append(", Nickname or Password");
               this.submitButton.setEnabled(false);
            }

            // Only an email change or a new password needs the current password; changing just the
            // nickname leaves that row disabled.
            if (emailChanged || passwordEntered) {
               this.currentPasswordText.setEnabled(true);
               this.currentPasswordInput.setEnabled(true);
               this.currentPasswordLabel.setEnabled(true);
            } else {
               this.currentPasswordText.setEnabled(false);
               this.currentPasswordInput.setEnabled(false);
               this.currentPasswordLabel.setEnabled(false);
            }
         } else {
            if (this.mode == AccountMode.CREATE) {
               if (!this.passwordValid) {
                  builder.append("" + MarkupParser.colorCode(Color2.RED)).append("Your password is invalid.\n");
               }

               if (this.emailValid && this.passwordValid && this.passwordsMatch && this.nicknameValid) {
                  this.submitButton.setEnabled(true);
               } else {
                  this.submitButton.setEnabled(false);
               }
            } else if (this.mode == AccountMode.RESET_PASSWORD) {
               // Cleared because emailValid and nicknameValid stay false in this mode, where their
               // fields are never built, so their messages would always show.
               builder.setLength(0);
               boolean canSubmit = true;
               if (!this.emailCodeEntered) {
                  canSubmit = false;
                  builder.append("Please enter your email code.\n");
               }

               if (!this.passwordValid) {
                  canSubmit = false;
                  builder.append("You must enter a new password.\n");
               }

               if (!this.passwordsMatch) {
                  canSubmit = false;
                  builder.append("Your new passwords do not match.\n");
               }

               this.submitButton.setEnabled(canSubmit);
            }
         }

         // The collected text is handed to the submit button with the MOUSE_OVER event. It is
         // empty when nothing failed and the mode added no other text.
         this.submitButton.setFocusWithOptions(builder.toString(), false, this.submitButton, UiEvent.MOUSE_OVER);
      }
   }

   private boolean hasPassword() {
      return !this.passwordText.getText().equals("");
   }

   /**
    * This check and isEmailChanged compare against accountInfo, so they only have meaning in
    * UPDATE mode.
    */
   private boolean isNicknameChanged() {
      return !this.nicknameText.getText().equals(this.accountInfo.getNickName());
   }

   private boolean isEmailChanged() {
      return !this.emailText.getText().equals(this.accountInfo.getUsername());
   }

   private void showAccountIdHint() {
      if (this.accountIdText != null) {
         this.accountIdText.setFocus("Exchange this number with friends so you can add each other under the Friends Menu", this.accountIdInput, UiEvent.FOCUSED);
      }
   }

   void validateEmail() {
      if (this.emailText != null) {
         String header = "" + MarkupParser.colorCode(Color2.RED) + "Your " + "Email" + " is invalid.\n";
         StringBuilder builder = new StringBuilder();
         this.emailValid = true;
         int ruleNumber = 0;

         for(int index = 0; index < ValidationRules.EMAIL_RULES.size(); ++index) {
            OptionConstraint rule = (OptionConstraint)ValidationRules.EMAIL_RULES.get(index);
            boolean matches = rule.getPattern().matcher(this.emailText.getText()).matches();
            if (!matches && rule.isRequired() || matches && !rule.isRequired()) {
               builder.append("" + MarkupParser.colorCode(Color2.BLACK)).append(++ruleNumber).append(". ");
               this.emailValid = false;
               builder.append("" + MarkupParser.colorCode(Color2.RED));
               // Unlike nickname and password rules, email rule messages are appended without
               // passing through Layout.getFormatter().
               builder.append(rule.getMessage()).append("\n");
            }
         }

         // The header goes in only when a rule failed. The intro line is inserted after it and so
         // ends up first.
         builder.insert(0, this.emailValid?"":header);
         builder.insert(0, "Your email address is used for login and account recovery.\n\n");
         this.emailText.setFocusWithOptions(builder.toString(), false, this.emailInput, UiEvent.FOCUSED);
         this.updateErrorMessage();
      }
   }

   void validatePassword() {
      String header = "" + MarkupParser.colorCode(Color2.RED) + "Your password is invalid.\n";
      this.passwordValid = true;
      StringBuilder builder = new StringBuilder();
      int ruleNumber = 0;

      // In UPDATE mode no rule is checked while the new password is blank, so passwordValid stays
      // true and a blank new password passes.
      for(int index = 0; index < ValidationRules.PASSWORD_RULES.size() && (this.mode != AccountMode.UPDATE || !this.passwordText.getText().equals("")); ++index) {
         OptionConstraint rule = (OptionConstraint)ValidationRules.PASSWORD_RULES.get(index);
         boolean matches = rule.getPattern().matcher(this.passwordText.getText()).matches();
         if (!matches && rule.isRequired() || matches && !rule.isRequired()) {
            this.passwordValid = false;
            builder.append("" + MarkupParser.colorCode(Color2.BLACK)).append(++ruleNumber).append(". ");
            builder.append("" + MarkupParser.colorCode(Color2.RED));
            builder.append(Layout.getFormatter().format(rule.getMessage())).append("\n");
         }
      }

      if (!this.passwordValid) {
         builder.insert(0, header);
      }

      this.passwordText.setFocusWithOptions(builder.toString(), false, this.passwordInput, UiEvent.FOCUSED);
      // Rechecks the match, since the confirm result depends on this field as well.
      this.checkPasswordMatch();
      this.updateErrorMessage();
   }

   void validateCurrentPassword() {
      if (this.currentPasswordText != null) {
         this.oldPasswordEntered = true;
         StringBuilder builder = new StringBuilder("Please enter your current password.");
         // A blank current password is an error only when it is needed. With the email unchanged
         // and no new password, an empty field still counts as entered.
         if (this.currentPasswordText.getText().length() <= 0 && (this.isEmailChanged() || this.hasPassword())) {
            this.oldPasswordEntered = false;
         }

         this.currentPasswordText.setFocus(builder.toString(), this.currentPasswordInput, UiEvent.FOCUSED);
         if (this.oldPasswordEntered) {
            // The input is registered with Layout.addListener while it is required and empty, and
            // removed otherwise. handleInput and onUpdateResult call addListener the same way for
            // fields the server rejected.
            Layout.removeListener(this.currentPasswordInput);
         } else {
            Layout.addListener(this.currentPasswordInput);
         }

         this.updateErrorMessage();
      }
   }

   void validateEmailCode() {
      if (this.emailCodeText != null) {
         this.emailCodeEntered = true;
         StringBuilder builder = new StringBuilder("Paste or type in the code that was sent to your email.");
         // Any non-empty text counts as entered; the content of the code is not checked here.
         if (this.emailCodeText.getText().length() <= 0) {
            this.emailCodeEntered = false;
         }

         this.emailCodeText.setFocus(builder.toString(), this.emailCodeInput, UiEvent.FOCUSED);
         this.updateErrorMessage();
      }
   }

   public void handleInput(LoginResult3 result) {
      this.busyOverlay.setVisible(false);
      if (result.isSuccessful()) {
         new MessageDialog2(this.frame, "Account created successfully.", "Account created", MessageLevel.INFORMATION);
         this.frame.setVisible(false);
         // On a successful creation the typed email and password are passed to navigator.onStatus
         // after the frame is hidden.
         this.navigator.onStatus(this.emailText.getText(), this.passwordText.getText());
      } else {
         new MessageDialog2(this.frame, result.getMessage(), "Error", MessageLevel.ERROR);
         // Each field the server rejected is registered with Layout.addListener, and the dialog
         // stays open for another try.
         if (!result.isTokenFlagValid()) {
            Layout.addListener(this.nicknameInput);
         }

         if (!result.isPasswordValid()) {
            Layout.addListener(this.passwordInput);
            Layout.addListener(this.confirmPasswordInput);
         }

         if (!result.isUsernameValid()) {
            Layout.addListener(this.emailInput);
         }
      }

      // Submit is re-enabled whichever way the reply went.
      this.submitButton.setEnabled(true);
   }

   public void onUpdateResult(LoginStatus status) {
      this.busyOverlay.setVisible(false);
      if (status.isValid()) {
         new MessageDialog2(this.frame, "Account updated successfully.", "Account updated", MessageLevel.INFORMATION);
         LabeledText account = this.session.getConfig().getSettings();
         // Stored credentials are rewritten only when a name and a value are already saved. The
         // name takes the username the server returned, and the value is replaced only by a new
         // password that passed validation and matched its confirmation.
         if (account.getName() != null && account.getValue() != null) {
            account.setName(status.getUserInfo().getUsername());
            if (this.hasPassword() && this.passwordValid && this.passwordsMatch) {
               account.setValue(this.passwordText.getText());
            }

            this.session.saveConfig();
         }

         this.frame.setVisible(false);
         this.navigator.onStop();
      } else {
         new MessageDialog2(this.frame, status.getMessage(), "Error", MessageLevel.ERROR);
         if (!status.isAccountValid()) {
            Layout.addListener(this.nicknameInput);
         }

         if (!status.isPasswordValid()) {
            Layout.addListener(this.passwordInput);
            Layout.addListener(this.confirmPasswordInput);
         }

         if (!status.isUsernameValid()) {
            Layout.addListener(this.emailInput);
         }
      }

      this.submitButton.setEnabled(true);
   }

   /**
    * Cancelling stops the running request and lets the user submit again.
    */
   public void onCancel() {
      this.session.interruptThreads();
      this.busyOverlay.setVisible(false);
      this.submitButton.setEnabled(true);
   }

   public void call(ValueHolder error) {
      // A null argument means no error, so the overlay is left as it is.
      if (error != null) {
         this.busyOverlay.setVisible(false);
         new MessageDialog2(this.frame, error.getValue(), "Error", MessageLevel.ERROR);
      }
   }

   public void onResetResult(ResetPasswordResponse result) {
      this.busyOverlay.setVisible(false);
      // Success hides the frame and calls navigator.onStop; on failure the dialog stays open and
      // the typed values are kept.
      if (result.isSuccessful()) {
         this.frame.setVisible(false);
         this.navigator.onStop();
      } else {
         new MessageDialog2(this.frame, result.getMessage(), "Error", MessageLevel.ERROR);
      }

   }

   public boolean requestFocus() {
      return this.frame.requestFocus();
   }

   public void setShown(boolean shown) {
      this.frame.setVisible(shown);
      // Every call, showing or hiding, reloads the account values and reruns all checks, so edits
      // not yet submitted are dropped.
      this.loadAccountValues();
      this.refreshValidation();
   }

   public void addFrameListener(InputListener2 listener) {
      this.frame.setListener(listener);
   }

   public void setPosition(int x, int y) {
      this.frame.setLocation(x, y);
   }

   public Dimension getFrameSize() {
      return this.frame.getSize();
   }

   public void setSession(VaporClient session) {
      this.session = session;
      // accountInfo is replaced only in UPDATE mode with an eligible session; otherwise the
      // previous value stays. The reload then refreshes the fields from it.
      if (this.mode == AccountMode.UPDATE && session.getSession() != null && session.getSession().isEligible()) {
         this.accountInfo = session.getSession().getUserInfo();
      }

      this.loadAccountValues();
   }

   public boolean isOpen() {
      return this.frame.isVisible();
   }
}
