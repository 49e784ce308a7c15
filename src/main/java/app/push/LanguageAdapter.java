/*
 * Lists language names, one per row, and puts a green check on the row that matches the app
 * language setting, which is read again for every row bound.
 */
package app.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;

public class LanguageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private String[] languages;

	public LanguageAdapter(Context context, String[] languages) {
		super();
		this.context = context;
		// The array is kept as given, and its length sets the row count.
		this.languages = languages;
		inflater = LayoutInflater.from(context);
	}

	public final class LanguageViewHolder {
		public TextView nameView;
		public ImageView checkView;
	}

	@Override
	public int getCount() {
		return languages.length;
	}

	@Override
	public Object getItem(int position) {
		return languages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Marks the current app language; with "AUTO" the first item is checked
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder = null;

		// Only a new row is inflated and looked up; a recycled row returns its holder from the
		// tag.
		if (convertView == null) {
			holder = new LanguageViewHolder();
			convertView = inflater.inflate(R.layout.list_item_language, null);

			holder.nameView = convertView
					.findViewById(R.id.tvLanguage);
			holder.checkView = convertView
					.findViewById(R.id.ivLanguage);

			convertView.setTag(holder);
		} else {
			holder = (LanguageViewHolder) convertView.getTag();
		}

		String language = languages[position];

		holder.nameView.setText(language);

		String appLanguage = AppSettings.getInstance().getAppLanguage(context);
		// Example: with the setting AUTO, row 0 is checked whatever its text; otherwise a row is
		// checked only when its text equals the setting exactly.
		if ("AUTO".equals(appLanguage) && position == 0) {
			holder.checkView.setImageResource(R.drawable.language_green_check);
		} else if (appLanguage.equals(language)) {
			holder.checkView.setImageResource(R.drawable.language_green_check);
		} else {
			// The transparent image clears a check that a recycled row may still show.
			holder.checkView.setImageResource(R.color.transparent);
		}


		return convertView;
	}

}
