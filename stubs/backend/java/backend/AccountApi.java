// Stand-in for the app's backend: sign-in, OTP, activation, forgotten user ID / password, profile, password change.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Base64;

/**
 * The member/... and Common/... endpoints of the Account screens (LoginFragment, OTPFragment,
 * FirstTimeUserFragment, AccountSelection, PersonalInfo, AccountDetails, ForgotFragment,
 * SecurityQuestionFragment, ViewProfileFragment, EditProfileFragment, Setting/ChangePassword, logout in
 * HomeScreen/TalletorActivity, member/Guest in Merchandise/ProductDetailActivity).
 * Members come from data/members.json (see README): an activated member has a LoginId and Password;
 * one not yet activated has ActivationStatus 2 (prove an account number, then OTP, then choose a user ID
 * and password) or 4 (details only; a temporary password is "sent" and must be changed at first login).
 * IsOTPVerified false makes a login ask for an OTP first. Cards are matched as the app sends them:
 * Bin (first six digits) plus "$" + SHA-1 of the number (hex, either case, or Base64).
 * Activation pick-lists (Prefices, Questions) come from data/activation.json, states and cities (the ids
 * of the app's asset database) from data/places.json.
 */
public class AccountApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	private final Backend backend;

	public AccountApi(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.route("member/login", this::login);
		backend.route("member/logout", this::logout);
		backend.route("member/Guest", this::guest);
		backend.route("member/GetMemberProfileDetails", this::getProfile);
		backend.route("member/UpdateMemberProfileDetails", this::updateProfile);
		backend.route("Common/SendOTP", this::sendOtp);
		backend.route("Common/VerifyOTP", this::verifyOtp);
		backend.route("Common/SendOTPForForgotPassword", this::sendOtpForForgotPassword);
		backend.route("member/ActivateMemberVerifyCardNo", this::activateVerifyCardNo);
		backend.route("member/ActivateMemberVerifyCustomerID", this::activateVerifyCustomerId);
		backend.route("member/ActivateMemberSaveDetails", this::activateSaveDetails);
		backend.route("member/ForgotUserIdVerifyCardNo", this::forgotUserIdByCard);
		backend.route("member/ForgotUserIdVerifyCustomerID", this::forgotUserIdByCustomerId);
		backend.route("member/ForgotPasswordVerifyAnswer", this::forgotPasswordVerifyAnswer);
		backend.route("member/ChangePassword", this::changePassword);
		backend.route("member/ChangeForgotPassword", this::changeForgotPassword);
	}

	// ---------------------------------------------------------------- sign-in

	/** {LoginID, Password, UUID} → Data: the LoginModel fields + IsOTPVerified (LoginFragment.java:120-126, 170-190). */
	Reply login(Request request) {
		String loginId = request.str("LoginID");
		String password = request.str("Password");
		if (blank(loginId) || blank(password))
			return Reply.fail("Please enter your User ID and Password");
		synchronized (backend.members()) {
			JsonObject m = backend.members().byLogin(loginId);
			if (m == null || !activated(m))
				return m == null ? Reply.fail("Invalid User ID or Password")
						: Reply.fail("Your account is not activated yet. Please sign up to activate it.");
			if (!password.equals(str(m, "Password")))
				return Reply.fail("Invalid User ID or Password");
			String authKey = backend.sessions().open(id(m), request.str("UUID"));
			JsonObject data = loginData(m, authKey, request.str("UUID"));
			m.addProperty("LastLoginTime", LocalDateTime.now().withNano(0).format(Bookings.DATE));
			return Reply.ok(bool(m, "IsOTPVerified", true) ? "Login successful" : "Please verify your mobile number with an OTP", data);
		}
	}

	/** The login reply's Data: LoginModel's fields (LoginModel.java) plus IsOTPVerified. Also used by activation. */
	JsonObject loginData(JsonObject m, String authKey, String uuid) {
		JsonObject d = new JsonObject();
		d.addProperty("MemberId", id(m));
		d.addProperty("MemberName", str(m, "MemberName"));
		d.addProperty("Prefix", str(m, "Prefix"));
		d.addProperty("FirstName", str(m, "FirstName"));
		d.addProperty("LastName", str(m, "LastName"));
		d.addProperty("AuthKey", authKey);
		d.addProperty("UUID", uuid == null ? "" : uuid);
		d.addProperty("MembershipNo", str(m, "MembershipNo"));
		d.addProperty("MemberShipTierName", str(m, "MemberShipTierName"));
		d.addProperty("MemberStatus", "Active");
		d.addProperty("PointsInAccount", backend.members().points(id(m)));
		d.addProperty("PinCode", str(m, "PinCode"));
		d.addProperty("DOB", str(m, "DOB"));
		d.addProperty("Email", str(m, "Email"));
		d.addProperty("Mobile", str(m, "Mobile"));
		d.addProperty("CartCount", backend.shop().signIn(id(m), uuid));
		d.addProperty("IsForgetPassword", bool(m, "IsForgetPassword", false));
		d.addProperty("IsFirstTimeLogin", !m.has("LastLoginTime"));
		d.addProperty("IsLoginSuccess", true);
		d.addProperty("LastLoginTime", m.has("LastLoginTime") ? str(m, "LastLoginTime") : "");
		d.addProperty("IsOTPVerified", bool(m, "IsOTPVerified", true));
		return d;
	}

	/** Header AuthKey (else body/header UUID) → that session ends. HomeScreen.java:1062-1080, TalletorActivity.java:462-470. */
	Reply logout(Request request) {
		String authKey = request.header("AuthKey");
		boolean closed = authKey != null && backend.sessions().close(authKey);
		if (!closed) {
			String uuid = request.has("UUID") ? request.str("UUID") : request.header("UUID");
			closed = backend.sessions().closeDevice(uuid) > 0;
		}
		JsonObject data = new JsonObject();
		data.addProperty("IsLogoutSuccess", closed);
		return Reply.ok(closed ? "You have been logged out" : "No active session on this device", data);
	}

	/** {MemberId: -1, UUID} → a guest session: Data {MemberId -1, UUID, AuthKey} (GuestModel; ProductDetailActivity.java:281-285, 549-557). */
	Reply guest(Request request) {
		String uuid = request.str("UUID");
		if (blank(uuid))
			return Reply.fail("UUID is required");
		JsonObject data = new JsonObject();
		data.addProperty("MemberId", Sessions.GUEST);
		data.addProperty("UUID", uuid);
		data.addProperty("AuthKey", backend.sessions().open(Sessions.GUEST, uuid));
		return Reply.ok("Guest session started", data);
	}

	// ---------------------------------------------------------------- OTP

	/**
	 * {MemberID} → an OTP (logged); Data {emailField, mobileField} (the member's, unmasked: PersonalInfo
	 * shows and sends them). A resend keeps the purpose of a pending password-reset OTP.
	 */
	Reply sendOtp(Request request) {
		Long memberId = request.lng("MemberID");
		JsonObject m = memberId == null ? null : backend.members().get(memberId);
		if (m == null)
			return Reply.fail("Member not found");
		if (blank(str(m, "Mobile")))
			return Reply.fail("No mobile number is registered for this account. Please call customer care.");
		Outbox.Purpose purpose = activated(m) ? Outbox.Purpose.LOGIN : Outbox.Purpose.ACTIVATION;
		// OTPFragment's "resend" calls SendOTP in the forgot-password flow too (OTPFragment.java:229-234)
		if (backend.outbox().pending(id(m)) == Outbox.Purpose.RESET)
			purpose = Outbox.Purpose.RESET;
		backend.outbox().issueOtp(id(m), str(m, "Mobile"), purpose);
		JsonObject data = new JsonObject();
		data.addProperty("emailField", str(m, "Email"));
		data.addProperty("mobileField", str(m, "Mobile"));
		return Reply.ok(otpSentMessage(m), data);
	}

	/** {LoginId} → an OTP for a password reset; Data {memberIdField, emailField, mobileField} (ForgotFragment.java:241-262, 276-286). */
	Reply sendOtpForForgotPassword(Request request) {
		JsonObject m = backend.members().byLogin(request.str("LoginId"));
		if (m == null || !activated(m))
			return Reply.fail("Please enter a valid User ID");
		backend.outbox().issueOtp(id(m), str(m, "Mobile"), Outbox.Purpose.RESET);
		JsonObject data = new JsonObject();
		data.addProperty("memberIdField", id(m));
		data.addProperty("emailField", str(m, "Email"));
		data.addProperty("mobileField", str(m, "Mobile"));
		return Reply.ok(otpSentMessage(m), data);
	}

	private static String otpSentMessage(JsonObject m) {
		return "An OTP has been sent to your registered mobile number " + maskMobile(str(m, "Mobile"))
				+ (blank(str(m, "Email")) ? "" : " and e-mail " + maskEmail(str(m, "Email")))
				+ ". It is valid for 10 minutes.";
	}

	/**
	 * {MemberID, OTP} → Data true when the member's current code matches (OTPFragment.java:176-200);
	 * a wrong or expired code: Data false and the reason. A login OTP marks the member verified.
	 */
	Reply verifyOtp(Request request) {
		Long memberId = request.lng("MemberID");
		JsonObject m = memberId == null ? null : backend.members().get(memberId);
		if (m == null)
			return Reply.fail("Member not found");
		String why = backend.outbox().verifyOtp(memberId, request.str("OTP"));
		if (why != null)
			return Reply.ok(why, false);
		if (backend.outbox().proven(memberId, Outbox.Purpose.LOGIN)) {
			synchronized (backend.members()) {
				m.addProperty("IsOTPVerified", true);
			}
			backend.outbox().clearProof(memberId);
		}
		return Reply.ok("OTP verified", true);
	}

	// ---------------------------------------------------------------- activation

	/** {Bin, CardNo: "$"+SHA1(card)} → the activation pick-lists (FirstTimeUserFragment.java:56-151, 270-290). */
	Reply activateVerifyCardNo(Request request) {
		JsonObject m = byCard(request.str("Bin"), request.str("CardNo"));
		if (m == null)
			return Reply.fail("This card number is not registered with the programme. Please check the number.");
		return activationInfo(m);
	}

	/** {CustomerId} → the activation pick-lists. */
	Reply activateVerifyCustomerId(Request request) {
		JsonObject m = byCustomerId(request.str("CustomerId"));
		if (m == null)
			return Reply.fail("Invalid Customer ID. Please check the number.");
		return activationInfo(m);
	}

	/**
	 * Data {Status, getAccountNo, MemberId, AccountNo[{FirstFour, LastFour}], Prefices[{idField, nameField}],
	 * Questions[{QuestionId, Question}]}. AccountSelection compares the first four of the five digits the
	 * member types with LastFour (AccountSelection.java:186-198), so LastFour is the four digits before the
	 * last digit of the account number.
	 */
	private Reply activationInfo(JsonObject m) {
		if (activated(m))
			return Reply.fail("This account is already activated. Please log in with your User ID, or use Forgot User ID.");
		int status = m.get("ActivationStatus").getAsInt();
		JsonObject data = new JsonObject();
		data.addProperty("Status", status);
		data.addProperty("getAccountNo", status == 4 && accounts(m).size() > 0);
		data.addProperty("MemberId", id(m));
		JsonArray acc = new JsonArray();
		if (status == 2) {
			for (JsonElement e : accounts(m)) {
				String a = e.getAsString();
				JsonObject o = new JsonObject();
				o.addProperty("FirstFour", a.substring(0, 4));
				o.addProperty("LastFour", a.substring(a.length() - 5, a.length() - 1));
				acc.add(o);
			}
		}
		data.add("AccountNo", acc);
		JsonObject lists = backend.data().load("activation.json").getAsJsonObject();
		data.add("Prefices", lists.get("Prefices"));
		data.add("Questions", lists.get("Questions"));
		return Reply.ok("Member found", data);
	}

	/**
	 * Step 4 (PersonalInfo.java:231-271, Status 4) or step 5 (AccountDetails.java:226-265, Status 2): the
	 * member is found by CustomerID, else by CardNo (the plain number here) and Bin.
	 * Status 2 needs the OTP of step 3, a free LoginId, a legal password and a security question; it
	 * signs the member in (Data: the login reply). Status 4 checks the account number when one was asked
	 * for, makes MembershipNo the User ID and "sends" a temporary password that must be changed at first
	 * login.
	 */
	Reply activateSaveDetails(Request request) {
		String customerId = request.str("CustomerID");
		JsonObject m = !blank(customerId) ? byCustomerId(customerId) : byCard(request.str("Bin"), request.str("CardNo"));
		if (m == null)
			return Reply.fail("Member not found. Please start the activation again.");
		synchronized (backend.members()) {
			if (activated(m))
				return Reply.fail("This account is already activated. Please log in with your User ID.");
			int status = m.get("ActivationStatus").getAsInt();
			Long sent = request.lng("Status");
			if (sent == null || sent != status)
				return Reply.fail("Activation details do not match. Please start the activation again.");
			String first = request.str("Firstname"), last = request.str("LastName");
			if (blank(first) || blank(last))
				return Reply.fail("First name and last name are required");
			if (blank(request.str("MobileNo")) || blank(request.str("Email")))
				return Reply.fail("Mobile number and e-mail are required");
			if (status == 2) {
				long memberId = id(m);
				if (!backend.outbox().proven(memberId, Outbox.Purpose.ACTIVATION))
					return Reply.fail("Please verify the OTP sent to your mobile before activating");
				String loginId = request.str("LoginId"), password = request.str("Password");
				if (blank(loginId))
					return Reply.fail("User ID cannot be blank");
				JsonObject other = backend.members().byLogin(loginId);
				if (other != null && other != m)
					return Reply.fail("The User ID " + loginId.trim() + " is already taken. Please choose another.");
				if (!legalPassword(password))
					return Reply.fail("Password must be at least 8 characters long and must include a lower case, an upper case, and a numeric.");
				if (!questionExists(request.lng("SecurityQuestionId")) || blank(request.str("SecurityAnswer")))
					return Reply.fail("Please choose a security question and answer it");
				saveDetails(m, request);
				m.addProperty("MiddleName", nz(request.str("MiddleName")));
				m.addProperty("LoginId", loginId.trim());
				m.addProperty("Password", password);
				m.addProperty("UserLoginType", request.lng("UserLoginType") == null ? 1 : request.lng("UserLoginType"));
				m.addProperty("SecurityQuestionId", request.lng("SecurityQuestionId"));
				m.addProperty("SecurityAnswer", request.str("SecurityAnswer").trim());
				m.addProperty("IsOTPVerified", true);
				m.addProperty("IsForgetPassword", false);
				m.addProperty("Activated", true);
				backend.outbox().clearProof(memberId);
				String authKey = backend.sessions().open(memberId, request.str("UUID"));
				return Reply.ok("Your account has been activated. Welcome, " + str(m, "FirstName") + "!",
						loginData(m, authKey, request.str("UUID")));
			}
			if (accounts(m).size() > 0 && !accountMatches(m, request.str("AccountNo")))
				return Reply.fail("The account number does not match our records");
			saveDetails(m, request);
			String temporary = temporaryPassword();
			m.addProperty("LoginId", str(m, "MembershipNo"));
			m.addProperty("Password", temporary);
			m.addProperty("IsForgetPassword", true);
			m.addProperty("IsOTPVerified", false);
			m.addProperty("Activated", true);
			backend.outbox().record("Temporary password for " + str(m, "MembershipNo") + " (" + str(m, "Email") + "): " + temporary);
			JsonObject data = new JsonObject();
			data.addProperty("MemberId", id(m));
			data.addProperty("LoginId", str(m, "MembershipNo"));
			return Reply.ok("Your account has been activated. Your User ID is " + str(m, "MembershipNo")
					+ "; a temporary password has been sent to " + maskEmail(str(m, "Email"))
					+ ". Please change it when you first log in.", data);
		}
	}

	private void saveDetails(JsonObject m, Request r) {
		m.addProperty("Prefix", nz(r.str("Prefix")).trim());
		m.addProperty("FirstName", r.str("Firstname").trim());
		m.addProperty("LastName", r.str("LastName").trim());
		String middle = nz(r.str("MiddleName")).trim();
		m.addProperty("MemberName", (r.str("Firstname").trim() + " " + (middle.isEmpty() ? "" : middle + " ") + r.str("LastName").trim()));
		m.addProperty("Email", r.str("Email").trim());
		m.addProperty("Mobile", r.str("MobileNo").trim());
		m.addProperty("PinCode", nz(r.str("PinCode")).trim());
		m.addProperty("DOB", nz(r.str("DOB")).trim());
	}

	private boolean questionExists(Long questionId) {
		if (questionId == null)
			return false;
		for (JsonElement q : backend.data().load("activation.json").getAsJsonObject().getAsJsonArray("Questions"))
			if (q.getAsJsonObject().get("QuestionId").getAsLong() == questionId)
				return true;
		return false;
	}

	/** The account number as typed: the whole number, or its last five or more digits. */
	private static boolean accountMatches(JsonObject m, String typed) {
		if (blank(typed))
			return false;
		String t = typed.replaceAll("\\s", "");
		for (JsonElement e : accounts(m))
			if (t.length() >= 5 && e.getAsString().endsWith(t))
				return true;
		return false;
	}

	// ---------------------------------------------------------------- forgotten user ID / password

	/** {Bin, CardNo} → Data {AccountNo: [{UserId}]} (ForgotFragment.java:55-78). */
	Reply forgotUserIdByCard(Request request) {
		return userId(byCard(request.str("Bin"), request.str("CardNo")), "This card number is not registered with the programme.");
	}

	/** {CustomerId} → Data {AccountNo: [{UserId}]}. */
	Reply forgotUserIdByCustomerId(Request request) {
		return userId(byCustomerId(request.str("CustomerId")), "Invalid Customer ID.");
	}

	private Reply userId(JsonObject m, String notFound) {
		if (m == null)
			return Reply.fail(notFound);
		if (!activated(m))
			return Reply.fail("This account is not activated yet. Please sign up to activate it.");
		JsonObject u = new JsonObject();
		u.addProperty("UserId", str(m, "LoginId"));
		JsonArray list = new JsonArray();
		list.add(u);
		JsonObject data = new JsonObject();
		data.add("AccountNo", list);
		return Reply.ok("Your User ID has been found", data);
	}

	/**
	 * {EmailId (the User ID), QuestionId, Answer} (SecurityQuestionFragment.java:73-84): a right answer
	 * "sends" a temporary password that must be changed at the next login.
	 */
	Reply forgotPasswordVerifyAnswer(Request request) {
		JsonObject m = backend.members().byLogin(request.str("EmailId"));
		if (m == null || !activated(m))
			return Reply.fail("Please enter a valid User ID");
		synchronized (backend.members()) {
			Long q = request.lng("QuestionId");
			String answer = request.str("Answer");
			if (q == null || !m.has("SecurityQuestionId") || q != m.get("SecurityQuestionId").getAsLong() || blank(answer)
					|| !answer.trim().equalsIgnoreCase(str(m, "SecurityAnswer")))
				return Reply.fail("The answer does not match our records");
			String temporary = temporaryPassword();
			m.addProperty("Password", temporary);
			m.addProperty("IsForgetPassword", true);
			backend.outbox().record("Temporary password for " + str(m, "LoginId") + " (" + str(m, "Email") + "): " + temporary);
			return Reply.ok("A temporary password has been sent to " + maskEmail(str(m, "Email"))
					+ ". Please change it when you log in.", true);
		}
	}

	// ---------------------------------------------------------------- password change (Setting/ChangePassword)

	/**
	 * {MemberId, OldPassword, NewPassword, ConfirmPassword, IsForgetPassword:false} → Data true.
	 * The app reads Data before Succeeded (ChangePassword.java:262-266), so a refusal carries Data false.
	 */
	Reply changePassword(Request request) {
		JsonObject m = member(request);
		if (m == null)
			return refuse("Member not found", false);
		synchronized (backend.members()) {
			if (!nz(request.str("OldPassword")).equals(str(m, "Password")))
				return refuse("The old password is incorrect", false);
			String why = newPasswordProblem(request);
			if (why != null)
				return refuse(why, false);
			if (request.str("NewPassword").equals(str(m, "Password")))
				return refuse("The new password must differ from the old one", false);
			m.addProperty("Password", request.str("NewPassword"));
			return Reply.ok("Your password has been changed", true);
		}
	}

	/**
	 * {MemberId, NewPassword, ConfirmPassword, IsForgetPassword:true} → Data true, allowed after a
	 * verified reset OTP, or for a member who must change a temporary password. The forced change after
	 * login sends MemberId 0 (ChangePassword.java:108-114 with LoginFragment.java:386-388): the AuthKey
	 * header names the member then.
	 */
	Reply changeForgotPassword(Request request) {
		JsonObject m = member(request);
		if (m == null)
			return refuse("Member not found", false);
		synchronized (backend.members()) {
			long memberId = id(m);
			if (!backend.outbox().proven(memberId, Outbox.Purpose.RESET) && !bool(m, "IsForgetPassword", false))
				return refuse("Please verify the OTP sent to your mobile before setting a new password", false);
			String why = newPasswordProblem(request);
			if (why != null)
				return refuse(why, false);
			m.addProperty("Password", request.str("NewPassword"));
			m.addProperty("IsForgetPassword", false);
			backend.outbox().clearProof(memberId);
			return Reply.ok("Your password has been changed. Please log in with the new password.", true);
		}
	}

	private static String newPasswordProblem(Request r) {
		String p = r.str("NewPassword");
		if (!legalPassword(p))
			return "Password must be at least 8 characters long and must include a lower case, an upper case, and a numeric.";
		if (!p.equals(r.str("ConfirmPassword")))
			return "New password and confirm password do not match";
		return null;
	}

	// ---------------------------------------------------------------- profile

	/** {MemberId} → ProfileModel Data (Profile: FirstName ... Pin, State, City as text). */
	Reply getProfile(Request request) {
		JsonObject m = member(request);
		if (m == null)
			return Reply.fail("Member not found");
		synchronized (backend.members()) {
			return Reply.ok("Success", profile(m));
		}
	}

	/**
	 * {MemberId, MobileNo, Email, PhoneNo, Company, Address:[{addressLine1Field, addressLine2Field, stateField,
	 * cityField, pinField, addressTypeField}]} (EditProfileFragment.java:305-345) → the updated profile.
	 * State and city ids are the asset database's (data/places.json); the city must be in the state.
	 */
	Reply updateProfile(Request request) {
		JsonObject m = member(request);
		if (m == null)
			return Reply.fail("Member not found");
		String mobile = nz(request.str("MobileNo")).trim(), email = nz(request.str("Email")).trim();
		if (!mobile.matches("[6-9]\\d{9}"))
			return Reply.fail("Please enter a valid 10-digit mobile number");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return Reply.fail("Please enter a valid e-mail address");
		JsonElement addresses = request.get("Address");
		JsonObject a = addresses != null && addresses.isJsonArray() && addresses.getAsJsonArray().size() > 0
				? addresses.getAsJsonArray().get(0).getAsJsonObject() : null;
		if (a == null || !a.has("stateField") || !a.has("cityField"))
			return Reply.fail("Please select a state and a city");
		long stateId = a.get("stateField").getAsLong(), cityId = a.get("cityField").getAsLong();
		JsonObject places = backend.data().load("places.json").getAsJsonObject();
		JsonObject state = find(places.getAsJsonArray("States"), "id", stateId);
		JsonObject city = find(places.getAsJsonArray("Cities"), "id", cityId);
		if (state == null)
			return Reply.fail("Unknown state");
		if (city == null || city.get("state_id").getAsLong() != stateId)
			return Reply.fail("The city is not in " + state.get("name").getAsString());
		String pin = a.has("pinField") ? a.get("pinField").getAsString().trim() : "";
		if (!pin.matches("\\d{6}"))
			return Reply.fail("Please enter a valid 6-digit pin code");
		synchronized (backend.members()) {
			m.addProperty("Mobile", mobile);
			m.addProperty("Email", email);
			m.addProperty("PhoneNo", nz(request.str("PhoneNo")).trim());
			m.addProperty("Company", nz(request.str("Company")).trim());
			m.addProperty("Address1", a.has("addressLine1Field") ? a.get("addressLine1Field").getAsString().trim() : "");
			m.addProperty("Address2", a.has("addressLine2Field") ? a.get("addressLine2Field").getAsString().trim() : "");
			m.addProperty("StateId", stateId);
			m.addProperty("CityId", cityId);
			m.addProperty("PinCode", pin);
			return Reply.ok("Profile updated successfully", profile(m));
		}
	}

	/** The Profile the app reads (names from its getters: getPin, getState, getCity ...); all text. */
	private JsonObject profile(JsonObject m) {
		JsonObject places = backend.data().load("places.json").getAsJsonObject();
		JsonObject state = m.has("StateId") ? find(places.getAsJsonArray("States"), "id", m.get("StateId").getAsLong()) : null;
		JsonObject city = m.has("CityId") ? find(places.getAsJsonArray("Cities"), "id", m.get("CityId").getAsLong()) : null;
		JsonObject p = new JsonObject();
		p.addProperty("MemberId", id(m));
		p.addProperty("Prefix", str(m, "Prefix"));
		p.addProperty("FirstName", str(m, "FirstName"));
		p.addProperty("LastName", str(m, "LastName"));
		p.addProperty("Email", str(m, "Email"));
		p.addProperty("Mobile", str(m, "Mobile"));
		p.addProperty("PhoneNo", str(m, "PhoneNo"));
		p.addProperty("Company", str(m, "Company"));
		p.addProperty("DOB", str(m, "DOB"));
		p.addProperty("Address1", str(m, "Address1"));
		p.addProperty("Address2", str(m, "Address2"));
		p.addProperty("State", m.has("StateId") ? m.get("StateId").getAsString() : "0");
		p.addProperty("City", m.has("CityId") ? m.get("CityId").getAsString() : "0");
		p.addProperty("StateName", state == null ? "" : state.get("name").getAsString());
		p.addProperty("CityName", city == null ? "" : city.get("name").getAsString());
		p.addProperty("Pin", str(m, "PinCode"));
		return p;
	}

	// ---------------------------------------------------------------- helpers shared with the other areas

	/**
	 * The member a request is about: MemberId / MemberID when it is a known member's id, else the
	 * member of the AuthKey header's session. Null when neither names one.
	 */
	JsonObject member(Request request) {
		return member(backend, request);
	}

	static JsonObject member(Backend backend, Request request) {
		Long id = request.lng("MemberId");
		if (id != null && id > 0 && backend.members().get(id) != null)
			return backend.members().get(id);
		if (id != null && id > 0)
			return null;
		Long s = backend.sessions().member(request.header("AuthKey"));
		return s == null || s <= 0 ? null : backend.members().get(s);
	}

	private JsonObject byCustomerId(String customerId) {
		if (blank(customerId))
			return null;
		for (JsonObject m : backend.members().all())
			if (customerId.trim().equals(str(m, "CustomerId")))
				return m;
		return null;
	}

	/** cardNo as the app sends it: "$" + SHA-1 (hex or Base64) of the number, or the plain number. */
	private JsonObject byCard(String bin, String cardNo) {
		if (blank(cardNo))
			return null;
		String c = cardNo.trim();
		for (JsonObject m : backend.members().all()) {
			if (!m.has("CardNumbers"))
				continue;
			for (JsonElement e : m.getAsJsonArray("CardNumbers")) {
				String card = e.getAsString();
				if (bin != null && !bin.trim().isEmpty() && !card.startsWith(bin.trim()))
					continue;
				if (c.equals(card) || c.equalsIgnoreCase("$" + sha1Hex(card)) || c.equals("$" + sha1Base64(card)))
					return m;
			}
		}
		return null;
	}

	static String sha1Hex(String s) {
		StringBuilder b = new StringBuilder();
		for (byte x : sha1(s))
			b.append(String.format("%02x", x & 0xff));
		return b.toString();
	}

	static String sha1Base64(String s) {
		return Base64.getEncoder().encodeToString(sha1(s));
	}

	private static byte[] sha1(String s) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Utils.isLegalPassword as its message states it: at least 8, a lower case, an upper case, a digit. */
	static boolean legalPassword(String p) {
		return p != null && p.length() >= 8 && p.matches(".*[a-z].*") && p.matches(".*[A-Z].*") && p.matches(".*\\d.*");
	}

	private static String temporaryPassword() {
		String letters = "abcdefghjkmnpqrstuvwxyz";
		StringBuilder b = new StringBuilder();
		b.append(Character.toUpperCase(letters.charAt(RANDOM.nextInt(letters.length()))));
		for (int i = 0; i < 5; i++)
			b.append(letters.charAt(RANDOM.nextInt(letters.length())));
		b.append(10 + RANDOM.nextInt(90));
		return b.toString();
	}

	/** A refusal whose Data is given (for handlers that read Data before Succeeded). */
	static Reply refuse(String message, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("Succeeded", 0);
		o.addProperty("Message", message);
		o.add("Data", Reply.GSON.toJsonTree(data));
		return Reply.json(200, o);
	}

	static JsonObject find(JsonArray list, String field, long value) {
		for (JsonElement e : list)
			if (e.getAsJsonObject().get(field).getAsLong() == value)
				return e.getAsJsonObject();
		return null;
	}

	private static JsonArray accounts(JsonObject m) {
		return m.has("AccountNumbers") ? m.getAsJsonArray("AccountNumbers") : new JsonArray();
	}

	static boolean activated(JsonObject m) {
		return bool(m, "Activated", true);
	}

	static long id(JsonObject m) {
		return m.get("MemberId").getAsLong();
	}

	static String str(JsonObject m, String field) {
		return m.has(field) && !m.get(field).isJsonNull() ? m.get(field).getAsString() : "";
	}

	static boolean bool(JsonObject m, String field, boolean absent) {
		return m.has(field) && !m.get(field).isJsonNull() ? m.get(field).getAsBoolean() : absent;
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	static String maskMobile(String mobile) {
		return mobile.length() <= 4 ? mobile : "******" + mobile.substring(mobile.length() - 4);
	}

	static String maskEmail(String email) {
		int at = email.indexOf('@');
		return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
	}
}
