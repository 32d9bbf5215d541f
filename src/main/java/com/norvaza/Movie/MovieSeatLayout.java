/*
 * Shows a cinema's seat map and lets the user pick a set number of adjacent seats, then reserves
 * them. On activity creation it reads the booking arguments and posts a seat-layout request. The
 * reply reaches seatHandler, which builds one checkbox per seat inside nested LinearLayouts and
 * also fills a row-by-column grid. Taps go through checkBoxListener to checkSeats, which walks
 * right from the tapped seat and records each available seat's key in info. The proceed button
 * sends those keys with the saved transaction id, and handler opens the summary screen on success.
 * The grid, counters and key list are fields shared by these steps, so the layout must be parsed
 * before any tap is handled.
 */
package com.norvaza.Movie;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.PaymentGateway.PaymentGatewayBackPressed;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.Utils;
import com.norvaza.models.MovieSeatModel;
import com.norvaza.models.MovieSeatsSaved;
import com.norvaza.models.RowFieldModel;
import com.norvaza.models.SeatMapAreaField;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieSeatLayout extends Fragment
		{

	/**
	 * Seat map parsed from the layout reply; seatLayout keeps the raw JSON text of the same Data
	 * object.
	 */
	private MovieSeatModel model;
	private TalletorActivity activity;
	/**
	 * Seat views indexed by grid row and seat position. Rows of all areas are stacked in area
	 * order, so a row's index is its position inside its area plus the row counts of all earlier
	 * areas. Cells past the end of a shorter row stay null.
	 */
	private MovieCustomCheckBox[][] seatArray;
	/**
	 * Seat models of the row that checkSeats is working on, looked up again on every step of its
	 * loop.
	 */
	private ArrayList<RowFieldModel.SeatFieldModel> CurrentSeats;
	ArrayList<SeatMapAreaField> SeatMapAreas;
	LinearLayout layout,l;
	private LinearLayout areaLayout;
	private ArrayList<RowFieldModel> Rows;
	private ArrayList<RowFieldModel.SeatFieldModel> seats;
	/**
	 * Seat views ticked in the current selection; used to avoid counting a seat twice and to
	 * untick everything when a new selection starts.
	 */
	private ArrayList<MovieCustomCheckBox> selectedSeatsCheck;
	private ImageView back;

	private ImageView action_bar_sbi;
	ActionBarFlows actionBar;
	/**
	 * Last seat view created by parseSeatLayout; onResume re-attaches the listener to this one
	 * view only.
	 */
	private MovieCustomCheckBox c;
	/**
	 * selectedSeats holds the JSON array text of the seat keys last sent by the proceed button,
	 * and it is what isSelected searches.
	 */
	String pricecode,selectedSeats,seatLayout,amount;
	/**
	 * totalSeatCount is how many seats must be picked, taken from the SeatNo argument.
	 * totalSelectedSeats counts those picked so far and cannot pass it in checkSeats, because that
	 * loop runs only for the remainder.
	 */
	int index = 0, totalSelectedSeats = 0, totalSeatCount,selectedRow;
	Button proceed;
	/**
	 * Seat keys of the current selection in the order they were picked, sent as SeatKey on
	 * proceed.
	 */
	Vector<String> info;
	String showTime,venueName,screenName,eventCode,eventTitle,desc,selectedArea;
	int sessionId;
	SelectedObject sOjb;
	/**
	 * transactionId comes from the layout reply and is also stored in preferences, where the
	 * proceed button reads it back.
	 */
	String transactionId = "",points;
	boolean loggedIn;
	/**
	 * seatCounter counts down from totalSeatCount as seats are added and is reset with each new
	 * selection; here it only feeds log lines.
	 */
	int clickCount = 0, seatCounter = 0;
	
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
									 Bundle savedInstanceState) {
				View rootView = inflater.inflate(R.layout.movie_seat_layout, container, false);
				
				return rootView;
			}
			
			
			@Override
			public void onActivityCreated(Bundle savedInstanceState) {
				super.onActivityCreated(savedInstanceState);
			
				((TalletorActivity)getActivity()).disableSwipe();
				 // Created before the layout request, so taps and the proceed button always find a
				 // list.
				 info = new Vector<String>();
				
				actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
				back = (ImageView) actionBar
						.findViewById(R.id.action_bar_back);
				
		        back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try
						{
							getActivity().onBackPressed();
						}
						 catch (Exception e)
							{
								e.printStackTrace();
							}
					}
		        });
				
				action_bar_sbi = (ImageView) actionBar
						.findViewById(R.id.action_bar_sbi);
		        action_bar_sbi.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						try
						{
							// The task is cleared, so the home screen starts a fresh activity
							// stack.
							Intent myIntent = new Intent(getActivity(), HomeScreen.class);
							myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					        getActivity().startActivity(myIntent);   
						}
						 catch (Exception e)
							{
								e.printStackTrace();
							}
					}
		        });
		        
				activity = (TalletorActivity) getActivity();
				Bundle b = getArguments();
				sOjb = (SelectedObject) b.getSerializable("SelectedObject");
				
				totalSelectedSeats=0;
				// SeatNo fixes the required seat count, and seatCounter starts from the same
				// value.
				totalSeatCount = b.getInt("SeatNo");
				seatCounter = totalSeatCount;
				amount = String.valueOf(b.getDouble("Amount"));
				selectedArea = b.getString("AreaDesc");
				// Points start at four times the amount; for example, an Amount of 12.5 gives
				// "50.0". A successful set-seat reply later replaces this with the server's total.
				points = String.valueOf(b.getDouble("Amount")*4);
				pricecode = b.getString("PriceCode");
				proceed=(Button)getView().findViewById(R.id.ok);
				layout = (LinearLayout) getView().findViewById(R.id.layout);
				
				TextView tvMovieName = (TextView) getView().findViewById(R.id.T1);
				TextView tvVenueName = (TextView) getView().findViewById(R.id.T2);
				TextView tvShowTime = (TextView) getView().findViewById(R.id.T4);
				
				tvMovieName.setText(sOjb.getMovieName());
				tvVenueName.setText(sOjb.getVenueName());
				tvShowTime.setText(sOjb.getTime());
				
				selectedSeatsCheck=new ArrayList<MovieCustomCheckBox>();
				// If building this body throws, the toast is shown but the post below still goes
				// out with the fields set so far.
				JSONObject object = new JSONObject();
				try {
					object.put("SessionId", sOjb.getSessionID());
					object.put("VenueCode", sOjb.getVenueCode());
					object.put("ServiceName", sOjb.getCompanyCode());
					object.put("PriceCode", pricecode);
					object.put("SelectedSeatNo", totalSeatCount);
				} catch (JSONException e1) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
				try {
					// The reply arrives later on seatHandler, so the grid and seat views do not
					// exist until then.
					PostToUrl.normalPost("https://api.rewards.example/v9/Movie/GetSeatLayout", object, seatHandler, getActivity());
				} catch (IOException e) {
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
				proceed.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						
						// The reservation is sent only when exactly the requested number of seats
						// is ticked. Otherwise an alert asks for that count, worded singular for
						// one seat.
						if(totalSelectedSeats == totalSeatCount)
						{
							try {
								JSONObject object = new JSONObject();
								object.put("CPF_TransactionID", activity.norvaZaPrefs.getString("transactionId"));
								JSONArray jArray = new JSONArray();
								for (int i = 0; i < info.size(); i++) {
									jArray.put(info.elementAt(i));
								}
								
								// The key array is also kept as text so isSelected can check keys
								// later.
								selectedSeats=jArray.toString();
								object.put("SeatKey", jArray);
								object.put("ServiceName", sOjb.getCompanyCode());
								object.put("VenueCode", sOjb.getVenueCode());
								PostToUrl.normalPost("https://api.rewards.example/v9/Movie/SetSelectedSeat", object, handler,
										getActivity());
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("KK",e.toString());
								Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
							}
						}
						else if(totalSeatCount==1)
						{
							Utils.showErrorAlert("Select exactly "+totalSeatCount+" seat", getActivity(),"Info!");
						}
						else
						{
							Utils.showErrorAlert("Select exactly "+totalSeatCount+" seats", getActivity(),"Info!");
						}
					}
				});
			}

			@Override
			public void onResume() {
				super.onResume();
				activity.disableSwipe();
				
				// Only the last built seat gets its listener set again; the others keep the one
				// attached during parsing.
				if(c != null)
					c.setOnClickListener(checkBoxListener);
				AppEventsLogger.activateApp(getActivity(),
						getResources().getString(R.string.applicationId));
			}
			
			/**
			 * Builds the seat map from the model: saves the transaction id, sizes the grid, then
			 * adds one titled vertical block per area, one horizontal line per row with its label,
			 * and one checkbox per seat. A model without a venue layout shows an apology alert.
			 * Any exception while building shows the generic error toast when the fragment is
			 * still attached.
			 */
			public void parseSeatLayout(MovieSeatModel model) {
				
				try {
					if (model.getVenueSeatLayout() != null) {
						transactionId = model.getCPF_TransactionID();
						// Saved so that the proceed button, which reads from preferences, sends
						// the same transaction id.
						activity.norvaZaPrefs.putString("transactionId", transactionId);
						
						MovieSeatModel.VenueSeatModel VenueSeatLayout = model
								.getVenueSeatLayout();

						SeatMapAreas = VenueSeatLayout.getSeatMapAreasField();
						
						int rowSize = 0;
						int colsize = 0;
						int maxCols = 0;
						// Example: two areas with 3 and 4 rows, whose longest rows hold 10 and 12
						// seats, give a 7 by 12 grid.
						for(int tCount = 0;tCount < SeatMapAreas.size();tCount++)
						{
							rowSize = rowSize + SeatMapAreas.get(tCount).getRowsField().size();
							colsize = colsize + SeatMapAreas.get(tCount).getRowsField().get(0).getSeatsField().size();
							for (RowFieldModel r : SeatMapAreas.get(tCount).getRowsField())
								maxCols = Math.max(maxCols, r.getSeatsField().size());
						}
						
						// The grid's width is the longest row over all areas. Its height
						// is the total row count over all areas.
						seatArray = new MovieCustomCheckBox[rowSize][maxCols];
						
						for (int i = 0; i < SeatMapAreas.size(); i++) {
							index = i;
							SeatMapAreaField obj = SeatMapAreas.get(i);
							
							String AreaDesc = obj.getAreaDescField();
							int AreaNum  = obj.getAreaNumField();
							boolean hasCurrentOrderField = obj.isHasCurrentOrderField();
							String AreaCode = obj.getAreaCodeField();
							
							areaLayout = new LinearLayout(getActivity());
							areaLayout.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							areaLayout.setOrientation(LinearLayout.VERTICAL);
							
							TextView t = new TextView(getActivity());
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,1);
							t.setLayoutParams(param);
							t.setPadding(0, 5, 0, 5);
							t.setText(AreaDesc);
							t.setGravity(Gravity.CENTER);
							areaLayout.addView(t);
							
							Rows = obj.getRowsField();
							
							for (int j = 0; j < Rows.size(); j++) {
								
								index = index + 1;
								RowFieldModel row = Rows.get(j);
								
								l = new LinearLayout(getActivity());
								LinearLayout.LayoutParams paramSeat = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
								l.setLayoutParams(paramSeat);
								l.setOrientation(LinearLayout.HORIZONTAL);
								
								String phyRowId=row.getPhyRowIdField();
								row.getKeyField();
								
								TextView rowName=new TextView(getActivity());
								// The row label is a fixed 20dp wide, converted to pixels for the
								// screen density, so seats in every row start at the same offset.
								LinearLayout.LayoutParams textparam = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics()),ViewGroup.LayoutParams.WRAP_CONTENT);
								textparam.setMargins(0, 0, 5, 0);
								rowName.setLayoutParams(textparam);
								rowName.setPadding(0, 5, 0, 5);
								rowName.setText(phyRowId);
								rowName.setGravity(Gravity.CENTER);
								rowName.setTextColor(Color.BLACK);
								l.addView(rowName);
								
								
								seats = row.getSeatsField();
								
								for(int k=0; k< seats.size(); k++)
								{
									RowFieldModel.SeatFieldModel seat = seats.get(k);
									int seatStatus = seat.getSeatStatusField();
									String keyField = seat.getKeyField();
									final SeatIdentifier s;
									c = new MovieCustomCheckBox(getActivity());
									c.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
									
									// rows of the preceding areas come first in the seat grid
									int row_number = 0;
									if (i > 0) {
										for (int uCount = 0; uCount < i; uCount++) {
											row_number = row_number + SeatMapAreas.get(uCount).getRowsField().size();
										}
									}
									
									 // The first key is the seat's grid row and seat number, both
									 // counting from 1, matching the grid cell filled below. For
									 // example, the third seat of the second row in an area that
									 // follows a 3-row area gives "5|3" and lands in
									 // seatArray[4][2].
									 s = new SeatIdentifier((j + row_number + 1)+"|"+ (k+1), phyRowId+"|"+(k+1), keyField, AreaDesc, AreaNum, AreaCode);
									
									s.setAreaDesc(AreaDesc);
									c.setTag(s);
									c.setPadding(5, 5, 5, 5);
									
									seatArray[j + row_number][k] = c;
									
									// Status 0 shows no seat and 2 a booked seat. Status 1 is
									// shown as available only when the area has a current order;
									// every other case is drawn as blocked.
									if(seatStatus == 0)
									{
										c.setBlankSeat();
									}
									else if(seatStatus == 2)
									{
										c.setBookedSeat();
									}
									else if(hasCurrentOrderField && seatStatus == 1)
					   				{
										c.setAvailableSeat();
									} 
									else
									{
										c.setBlockedSeat();
									}
										
									// Every seat gets the listener whatever its status; checkSeats
									// decides from the model's status whether it can be picked.
									c.setOnClickListener(checkBoxListener);
									l.addView(c);
								}
								areaLayout.addView(l);
							}
							
							layout.addView(areaLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						}

					} else {
						Utils.showErrorAlert("The seat layout is not available at this time! Please try again in a short while", getActivity(),"Sorry!");
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					if(getActivity() != null)
						Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
			}

			/**
			 * Turns list text such as "[A1, A2]" into " A1$A2 ". Each comma-space becomes a dollar
			 * sign, escaped because replaceAll treats $ specially in the replacement, and brackets
			 * become spaces. Null gives an empty string.
			 */
			public String chopString(String data) {
				String finalRet = "";
				if (data != null) {
					finalRet = data.replaceAll(", ", "\\$")
							.replace('[', ' ')
							.replace(']', ' ');
				}
				return finalRet;
			}

			/**
			 * Looks for key, ignoring case, in the JSON array last sent by proceed. Text that
			 * cannot be parsed is logged and counts as not selected.
			 */
			public boolean isSelected(String key) {

				try {
					
					JSONArray array = new JSONArray(selectedSeats);
					for (int i = 0; i < array.length(); i++) {
						if (key.equalsIgnoreCase((array.getString(i)))) {
							return true;

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return false;
			}
			
			/**
			 * Receives the set-seat reply. What 1 and 3 show the generic error; what 2 carries the
			 * response body under the "text" key.
			 */
			public Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					/**
					 * Get the response from server and set the different part of
					 * view with the response data.
					 */
					case 1:
					case 3:
						if(getActivity() != null)
						Toast.makeText(getActivity(),
								R.string.error_text, Toast.LENGTH_LONG).show();
						break;
					case 2:
						String response;
						try {
							response = msg.getData().getString("text");
							JSONObject parent = new JSONObject(response);
							int success = parent.getInt("Succeeded");
							String message;
							
							// Data is read before Succeeded is checked, so a reply without Data
							// throws JSONException and ends in the catch, which toasts the
							// exception's message.
							parent.getString("Data");
							Gson gson = new Gson();
							MovieSeatsSaved movieSeatSaved = gson.fromJson(parent.getString("Data"),
									MovieSeatsSaved.class);
							
							if (success == 1) {
								String seatDesc = movieSeatSaved.getSeatDesc();
								// From here on, points are the server's total rather than the
								// estimate made from the arguments.
								points = movieSeatSaved.getTotalPoints()+"";
								sOjb.setPoints(points);
								
								Bundle b = new Bundle();
								b.putString("seatDesc", seatDesc);
								b.putSerializable("selectedObject", sOjb);
								b.putString("CPF_ID", transactionId);
								b.putString("points", points);
								
								Fragment newFragment = new MovieSummary();
								// The summary is registered as the activity's back-press callback
								// before it is shown.
								activity.mCallbacks = (PaymentGatewayBackPressed) newFragment;
								newFragment.setArguments(b);
								FragmentTransaction fragmentTransaction = getFragmentManager()
										.beginTransaction();
								fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
								// Added to the back stack, so going back returns to this seat map.
								fragmentTransaction.addToBackStack(null);
								fragmentTransaction.replace(R.id.moviesReuseLayout, newFragment);
								fragmentTransaction.commit();
							} else {
								message = parent.getString("Message");
								
								// getString gives the text "null" for a JSON null, so that case is
								// treated as no message and the fixed text is shown instead.
								if(message != null && !message.equalsIgnoreCase("null"))
									Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
								else
									Toast.makeText(
											getActivity(),
											"Current selection not available, please  change your seat selection.",
											Toast.LENGTH_LONG).show();
								
							}
						}
						
						catch (Throwable e) {
							if(getActivity() != null)
							Toast.makeText(getActivity(),
									e.getMessage(), Toast.LENGTH_LONG).show();
						}
						break;
					default:
						break;
					}
				}
			};

			/**
			 * Receives the layout reply and passes a successful Data object to parseSeatLayout.
			 * What values other than 1 and 2 are ignored.
			 */
			public Handler seatHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					/**
					 * Get the response from server and set the different part of
					 * view with the response data.
					 */
					case 1:
						Toast.makeText(getActivity(),
								R.string.error_text, Toast.LENGTH_LONG).show();
						break;
					case 2:
						String response;
						try {
							response = msg.getData().getString("text");
							JSONObject parent = new JSONObject(response);
							int success = parent.getInt("Succeeded");
							if (success == 1) 
							{
								JSONObject data = parent.getJSONObject("Data");
								seatLayout = data.toString();
								Gson gson = new Gson();
								model = gson.fromJson(parent.getString("Data"),MovieSeatModel.class);
								parseSeatLayout(model);
							} 
							else {
								Utils.showErrorAlert("Sorry! Seat layout is not available at present. Please try again later!",
										getActivity(),"error");
								// Each call queues the removal of one back-stack entry, so three
								// entries go when no layout is returned.
								getFragmentManager().popBackStack();
			 					getFragmentManager().popBackStack();
			 					getFragmentManager().popBackStack();
							}
						} catch (Throwable e) {
							if(getActivity() != null)
							Toast.makeText(getActivity(),
									R.string.error_text, Toast.LENGTH_LONG).show();
						}
						break;
					default:
						break;
					}
				}
			};
			
			/**
			 * The tag's seat-by-row id, "row|seat" counting from 1, gives the grid indexes. While
			 * the selection is incomplete, a tap extends it. Once it is complete, a tap unticks
			 * every chosen seat, clears the keys and counters and starts a new selection from the
			 * tapped seat. Exceptions, such as a malformed id, are printed and the tap does
			 * nothing more.
			 */
			private View.OnClickListener checkBoxListener = new View.OnClickListener() {
				public void onClick(View v) {
					
					MovieCustomCheckBox mcheckbox=(MovieCustomCheckBox) v;
					SeatIdentifier t=(SeatIdentifier)mcheckbox.getTag();
					
					String s=t.getSeatByRowId();
					final String[] seats1 = s.split("\\|");
					
					try {
						final int col = Integer.parseInt(seats1[1]) - 1;
						final int row = Integer.parseInt(seats1[0]) - 1;

						if (totalSelectedSeats < totalSeatCount) {
							
							checkSeats(row, col);
							
						} else {
							seatCounter = totalSeatCount;
							info.clear();
							totalSelectedSeats = 0;
							for(int a=0; a<selectedSeatsCheck.size(); a++)
							{
									selectedSeatsCheck.get(a).setChecked(false);
							}
							selectedSeatsCheck.clear();
							checkSeats(row, col);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			@Override
			public void onStop() {
				super.onStop();
			}

			/**
			 * Ticks up to the remaining number of seats in the tapped row, starting at col and
			 * moving right, and stops at the first seat whose model status is not 1. Example: 3
			 * seats wanted, none chosen, tap at index 4 with index 5 booked; only index 4 is
			 * added, and the next tap asks for the remaining 2.
			 */
			public void checkSeats(int row, int col) {
				
				
				int x = totalSeatCount - totalSelectedSeats;
				
				
				
				for(int icounter = 0; icounter < x; icounter ++)
				{
					MovieCustomCheckBox seatToBechecked = seatArray[row][col+icounter];
										 
					 SeatIdentifier seatTag = (SeatIdentifier)seatToBechecked.getTag();
				
					int pos=0;				
					int row_count=0;
					
					// Finds the area whose description occurs in the AreaDesc argument, ignoring
					// case, and counts the rows of the areas before it. For example, if the first
					// area has 3 rows, grid row 4 is row 1 inside the second area. If no
					// description matches, pos stays 0.
					for(int j=0;j<SeatMapAreas.size();j++)
					{
						if(selectedArea.toLowerCase().contains(SeatMapAreas.get(j).getAreaDescField().toLowerCase().toLowerCase()))
						{
							pos=j;	
							
								break;
						}
						row_count=row_count+SeatMapAreas.get(j).getRowsField().size();
					}
				
					int row_number=row - row_count;
					CurrentSeats = SeatMapAreas.get(pos).getRowsField().get(row_number).getSeatsField();

					if (CurrentSeats != null) {

						// A seat that is already in the list is ticked again but not counted
						// twice, although it still uses up one step of the loop.
						if (CurrentSeats.get(col + icounter).getSeatStatusField() == 1) {
							seatToBechecked.setChecked(true);
							if (!selectedSeatsCheck.contains(seatToBechecked)) {
								totalSelectedSeats = totalSelectedSeats + 1;
								selectedSeatsCheck.add(seatToBechecked);
								info.add(seatTag.getSeatKeys());
								seatCounter--;
							}
							Log.e("KK", seatCounter+ " add "+totalSelectedSeats);
						} else {
							Log.e("KK", seatCounter+ " remove "+totalSelectedSeats);
							seatToBechecked.setChecked(false);
							// Stops at the first unavailable seat, so a selection never skips over
							// a gap.
							break;
						}
					} else {
						Log.e("KK", seatCounter+ " null "+totalSelectedSeats);
						seatToBechecked.setChecked(false);
					}
					
				
				}
				Log.e("KK", "total "+totalSelectedSeats);
			
			}
		}
