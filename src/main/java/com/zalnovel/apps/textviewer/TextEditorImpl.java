/*
 * Runs a rich-text editor window that loads an HTML document named in the launch intent, lets the
 * user format it, and saves it as a file. Fields are injected in the constructor; the body is then
 * bound and filled, and onShow sets up the title bar view, which the text listener and the save
 * handlers later update. currentFile is shared state: null means an untitled document, so save
 * asks for a name, and a successful save points it at the written file. A click listener on the
 * text turns two quick clicks into a word selection, and a long press selects everything.
 */
package com.zalnovel.apps.textviewer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnovel.apkwrap.SIO;
import com.zalnovel.apps.R;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.application.ZalnovelApplication;
import com.zalnovel.apps.di.module.ServiceModule;
import com.zalnovel.apps.explorer.FileHandler;
import com.zalnovel.apps.shared.PermissionManager;
import com.zalnovel.apps.util.FileUtil;
import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.WindowConfig;
import com.zalnovel.framework.views.SimpleDialogBuilder;
import com.zalnovel.support.views.TextWatcherAdapter;
import com.zalnovel.support.widgets.SimpleDialog;
import com.zalnovel.support.widgets.TextEntryDialog;

import io.github.mthli.knife.KnifeText;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class TextEditorImpl extends AndromiumApi {

  private static final String UNTITLED = "Untitled";
  private static final String STAR = "*";
  /**
   * The char value 0 counts as a word boundary, just like SPACE, when selectWord scans outward
   * from the cursor.
   */
  private static final char EMPTY = (char) 0;
  private static final char SPACE = ' ';
  /**
   * Window in milliseconds within which a second click on the same view counts as a double click.
   */
  private static final long MAX_DELAY_BETWEEN_CLICK_MS = 500;
  @BindView(R.id.knife) ZalnovelKnifeText knife;
  @BindView(R.id.bold) ImageButton ibBold;
  @BindView(R.id.italic) ImageButton ibItalic;
  @BindView(R.id.underline) ImageButton ibUnderline;
  @BindView(R.id.save) ImageButton ibSave;
  @BindView(R.id.llContainer) LinearLayout llContainer;
  @Inject FileHandler fileManager;
  @Inject ResourceUtil resourceUtil;
  @Inject PermissionManager permissionManager;

  /**
   * Null while the document is untitled; a plain save then asks for a file name instead of writing
   * over a file.
   */
  private File currentFile;
  private TextView title;
  /**
   * Click time in milliseconds and the view clicked; isDoubleClick reads and resets both, and zero
   * with a null view means no click is pending.
   */
  private long lastClickTime = 0;
  private View lastClickedView;

  public TextEditorImpl(TextEditor textEditor, Intent launchIntent, int appId) {
    super(textEditor, launchIntent, appId);
    // Injection runs here, before any lifecycle callback, so fileManager, resourceUtil and
    // permissionManager are set by the time the body is populated.
    ZalnovelApplication.from(context)
                     .getComponent()
                     .plus(new ServiceModule(textEditor, this, launchIntent))
                     .inject(this);
  }

  @Override public int getAppBodyLayoutXml() {
    return R.layout.app_text_editor;
  }

  @Override public void initializeAndPopulateBody(View bodyContainer) {
    boolean containsFile = false;

    ButterKnife.bind(this, bodyContainer);

    Bundle bundle = launchIntent.getExtras();
    if (bundle != null) {
      // A missing or empty "target.uri" extra opens a blank untitled document instead.
      String uri = bundle.getString("target.uri", "");
      if (!uri.isEmpty()) {
        File file = fileManager.getFile(uri);
        if (file != null) {
          currentFile = file;
          ibSave.setClickable(true);
          try {
            knife.fromHtml(fileManager.openTextFile(file));
            containsFile = true;
          } catch (IOException e) {
            // The new document is not saved over the file it could not read.
            currentFile = null;
            Toast.makeText(context, "Bad file: " + file.getName(), Toast.LENGTH_SHORT).show();
          }
        }
      }
    }

    // Reached with no extras, an empty uri, an unresolved file or a failed read; the editor starts
    // empty with the cursor at the end and save disabled.
    if (!containsFile) {
      knife.fromHtml("");
      knife.setSelection(knife.getEditableText()
                              .length());
      ibSave.setEnabled(false);
    }

    // The listener is added only after the initial fromHtml, so loading the document neither adds
    // the unsaved star nor changes the save button.
    knife.addTextChangedListener(new TextWatcherAdapter(knife, new TextWatcherAdapter.TextWatcherListener() {
      @Override public void onTextChanged(EditText view, String text) {
        boolean hasMadeEdits = knife.hasMadeEdits();
        String fileName = currentFile == null ? UNTITLED : currentFile.getName();
        if (hasMadeEdits) {
          fileName += STAR; //show we have unsaved changes
        }
        title.setText(fileName);
        // A file loaded with text keeps its name; once the content is edited, the title becomes
        // that name followed by "*" until handleSaveResult clears the edit state.
        ibSave.setEnabled(text != null && text.length() > 0);//never enable save if there is no text
      }
    }));

    knife.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Only the second of two quick clicks on the same view selects a word; a single click just
        // places the cursor.
        if (isDoubleClick(v)) {
          selectWord();
        }
      }
    });

    knife.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        selectEverything();
        // Returning true consumes the long press, so the view's own long-press handling does not
        // run after the select-all.
        return true;
      }
    });
  }

  @Override public void onShow() {
    super.onShow();
    // The title view is looked up here, so the text listener and handleSaveResult depend on onShow
    // having run first.
    title = window.titlebar.findViewById(SIO.id.title);
    title.setTextColor(ContextCompat.getColor(context, R.color.icon_grey));
    title.setText(currentFile == null ? UNTITLED : currentFile.getName());
    title.setTextSize(10);
    int paddingLeft = resourceUtil.dpToPx(4);
    int paddingTopBottom = resourceUtil.dpToPx(2);
    title.setPadding(paddingLeft, paddingTopBottom, paddingLeft, paddingTopBottom);
    title.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.undo) public void onUndoClick() {
    knife.undo();
  }

  @OnClick(R.id.redo) public void onRedoClick() {
    knife.redo();
  }

  @OnClick(R.id.bold) public void onBoldClick() {
    // The button state is flipped first and that new state is passed to the editor; bold(...) then
    // gets true only when the current selection does not already contain bold.
    ibBold.setSelected(!ibBold.isSelected());
    knife.toggleBold(ibBold.isSelected());
    knife.bold(!knife.contains(KnifeText.FORMAT_BOLD));
  }

  @OnClick(R.id.italic) public void onItalicClick() {
    ibItalic.setSelected(!ibItalic.isSelected());
    knife.toggleItalic(ibItalic.isSelected());
    knife.italic(!knife.contains(KnifeText.FORMAT_ITALIC));
  }

  @OnClick(R.id.underline) public void onUnderlineClick() {
    ibUnderline.setSelected(!ibUnderline.isSelected());
    knife.toggleUnderline(ibUnderline.isSelected());
    knife.underline(!knife.contains(KnifeText.FORMAT_UNDERLINED));
  }

  @OnClick(R.id.strikethrough) public void onStrikeThroughClick() {
    // Unlike bold, italic and underline, this and the next two handlers keep no button state; the
    // argument is true only when the selection lacks the format.
    knife.strikethrough(!knife.contains(KnifeText.FORMAT_STRIKETHROUGH));
  }

  @OnClick(R.id.bullet) public void onBulletClick() {
    knife.bullet(!knife.contains(KnifeText.FORMAT_BULLET));
  }

  @OnClick(R.id.quote) public void onQuoteClick() {
    knife.quote(!knife.contains(KnifeText.FORMAT_QUOTE));
  }

  @OnClick(R.id.link) public void onLinkClick() {
    showLinkDialog();
  }

  @OnClick(R.id.clear) public void onClearClick() {
    knife.clearFormats();
  }

  @OnClick(R.id.save) public void onSaveClicked() {
    // Without write permission nothing is saved; the user is only offered a route to the
    // permission settings.
    if (permissionManager.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      // Do we have a file yet to save to?
      if (currentFile == null) {
        showAskTitleDialog();
      } else {
        //check our core folder still exists
        if (fileManager.hasDocumentDirectory()) {
          // The document is written as HTML from knife.toHtml(), the same form that fromHtml reads
          // back when the file is opened.
          File file = fileManager.saveText(knife.toHtml(), currentFile);
          handleSaveResult(file);
        } else {
          // Saves into a new file named from the current file's name, after the user confirms.
          showConfirmDocumentDialog(FileUtil.getFileName(currentFile.getName()));
        }
      }
    } else {
      showRequirePermission();
    }
  }

  private void showRequirePermission() {
    new SimpleDialogBuilder(context).body(context.getString(R.string.read_permission_rational))
                                    .okListener(new com.zalnovel.framework.views.SimpleDialog.OnOkListener() {
                                      @Override public void onOkClick() {
                                        // Success needs no action; a failure to open the settings
                                        // screen is logged and otherwise ignored.
                                        permissionManager.navigatePermissionSettings(context.getPackageName())
                                                         .subscribe(Functions.EMPTY_ACTION,
                                                             new Consumer<Throwable>() {
                                                               @Override
                                                               public void accept(Throwable throwable) {
                                                                 Timber.e(throwable);
                                                               }
                                                             });
                                      }
                                    })
                                    .buildDialog()
                                    .show();
  }

  @OnClick(R.id.save_new) public void onSaveNewClicked() {
    showAskTitleDialog();
  }

  private void showConfirmDocumentDialog(final String title) {
    new SimpleDialog.Builder(llContainer) //
        .setTitle(context.getString(R.string.text_editor_missing_document))
        .setBody(context.getString(R.string.text_editor_confirm_document))
        .setSubmitListener(new SimpleDialog.OnSubmitListener() {
          @Override public void onSubmit() {
            save(title);
          }
        }) //
        .build()
        .show();
  }

  private void save(final String title) {
    // When a file with that title exists, the write waits for the overwrite confirmation;
    // cancelling leaves the document unsaved and currentFile unchanged.
    if (fileManager.doesFileExist(title) == true) {
      new SimpleDialog.Builder(llContainer) //
          .setTitle(context.getString(R.string.file_already_exists))
          .setBody(context.getString(R.string.confirm_overwrite, FileUtil.addExtensionIfNeeded(title, "txt")))
          .setSubmitListener(new SimpleDialog.OnSubmitListener() {
            @Override public void onSubmit() {
              File file = fileManager.saveTextToNewFile(knife.toHtml(), title);
              handleSaveResult(file);
            }
          }) //
          .build()
          .show();
    } else {
      File file = fileManager.saveTextToNewFile(knife.toHtml(), title);
      handleSaveResult(file);
    }
  }

  private void showAskTitleDialog() {
    new TextEntryDialog.Builder(llContainer) //
        .setTitle(context.getString(R.string.text_save_to_new_file_name))
        .setContent("")
        .setSubmitListener(new TextEntryDialog.OnSubmitListener() {
          @Override public void onSubmit(String title) {
            // Surrounding whitespace is trimmed, so a title of only spaces is refused as missing.
            title = title.trim();
            if (TextUtils.isEmpty(title)) {
              Toast.makeText(context, "Missing file title", Toast.LENGTH_SHORT).show();
            } else {
              if (!fileManager.hasDocumentDirectory()) {
                showConfirmDocumentDialog(title);
              } else {
                save(title);
              }
            }
          }
        }) //
        .build()
        .show();
  }

  /**
   * A null file means the write failed; currentFile, the title and the edit state then stay as
   * they were.
   */
  private void handleSaveResult(File file) {
    if (file != null) {
      Toast.makeText(context, context.getString(R.string.text_file_saved_successfully), Toast.LENGTH_SHORT)
           .show();
      // Marking as saved before the title changes means later edits show the new file name with
      // the star.
      knife.markAsSaved();
      title.setText(file.getName());
      // Further plain saves now go to this file instead of asking for a title.
      currentFile = file;
    } else {
      Toast.makeText(context, context.getString(R.string.text_file_unable_to_save), Toast.LENGTH_SHORT).show();
    }
  }

  private void showLinkDialog() {
    // The selection is read before the dialog opens, so the link is applied to the range that was
    // selected when the button was pressed.
    final int selectionStart = knife.getSelectionStart();
    final int selectionEnd = knife.getSelectionEnd();

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setCancelable(false);

    View layout = LayoutInflater.from(context).inflate(R.layout.dialog_link, null, false);
    final EditText editText = layout.findViewById(R.id.edit);
    builder.setView(layout);
    builder.setTitle(R.string.dialog_title);

    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        String url = editText.getText()
                             .toString()
                             .trim();
        // An empty or all-space URL leaves the text unchanged.
        if (!TextUtils.isEmpty(url)) {
          knife.link(url, selectionStart, selectionEnd);
        }
      }
    });

    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    Dialog dialog = builder.create();
    dialog.getWindow()
          .setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    dialog.show();
  }

  private void selectWord() {
    // Both ends start at the same index; -1 comes back only for empty text, where there is no
    // character to read.
    int start = getSelectionPosition();
    int end = getSelectionPosition();

    if (start == -1 || end == -1) {
      return;
    }

    // Scans left until a space or char 0. If it reaches index 0 on a word character, start drops
    // to -1, so start + 1 includes the first character. Example: in "ab cd" with the cursor at 4,
    // start goes 4, 3, 2 and stops on the space at 2, which gives the selection 3..5.
    while (true) {
      char c = knife.getEditableText()
                    .charAt(start);
      if (isEmptyOrSpace(c)) {
        break;
      } else if (start == 0) {
        start--;
        break;
      } else {
        start--;
      }
    }

    // Scans right until a boundary character or the end of the text; end is exclusive, so "cd" at
    // the end of "ab cd" ends at 5.
    while (true) {
      if (end >= knife.getEditableText()
                      .length()) {
        break;
      }
      char c = knife.getEditableText()
                    .charAt(end);
      if (isEmptyOrSpace(c)) {
        break;
      } else {
        end++;
      }
    }

    // select the word now and apply the same selection again after a short delay
    knife.setSelection(start + 1, end);
    // delay() switches to a background scheduler by default, so observeOn brings the second
    // setSelection back to the main thread, where the view can be touched.
    Single.just(new Pair<>(start + 1, end))
          .delay(200, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Pair<Integer, Integer>>() {
            @Override public void accept(Pair<Integer, Integer> pair) throws Exception {
              knife.setSelection(pair.first, pair.second);
            }
          });
  }

  /**
   * Clamps the cursor to a readable character index: a negative selection becomes 0, and a cursor
   * after the last character steps back one. Example: in "abc" a cursor at 3 gives 2; in empty
   * text a cursor at 0 gives -1.
   */
  private int getSelectionPosition() {
    int position = knife.getSelectionStart();
    if (position < 0) {
      position = 0;
    } else if (position == knife.getEditableText()
                                .length()) {
      position--;
    }
    return position;
  }

  private boolean isEmptyOrSpace(char c) {
    return (c == SPACE || c == EMPTY);
  }

  private void selectEverything() {
    knife.setSelection(0, knife.getEditableText()
                               .length());
  }

  @Override public WindowConfig getWindowConfiguration() {
    return new WindowConfig(1000, 800, true);
  }

  private boolean isDoubleClick(View v) {
    // Converts nanoTime to milliseconds; nanoTime is used only for differences, so it is
    // unaffected by wall-clock changes.
    long currentClickTime = System.nanoTime() / 1000000;
    long diffTime = currentClickTime - lastClickTime;
    boolean result = lastClickedView == v && diffTime < MAX_DELAY_BETWEEN_CLICK_MS;
    // After a match the state is reset, so a third quick click starts a new pair instead of firing
    // again. Example: clicks at 1000 ms and 1300 ms on the same view differ by 300 ms, which is
    // under 500, so the second returns true.
    if (result) {
      lastClickTime = 0;
      lastClickedView = null;
    } else {
      lastClickedView = v;
      lastClickTime = currentClickTime;
    }
    return result;
  }
}
