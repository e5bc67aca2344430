package br.com.renlatro.rbvideo;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * Lists the videos and pages downloaded into the private folder "videos"; choosing one opens it.
 */
public class OfflineActivity extends ListActivity {
    private File[] arquivos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //arquivos baixados por MainActivity
        arquivos = getDir("videos", MODE_PRIVATE).listFiles();
        String[] nomes = new String[arquivos.length];
        for (int i = 0; i < arquivos.length; i++) {
            nomes[i] = arquivos[i].getName();
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomes));
    }

    //abre a página ou o video escolhido
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String nome = arquivos[position].getName().toLowerCase();
        boolean pagina = nome.endsWith(".html") || nome.endsWith(".htm");
        Intent intent = new Intent(this, pagina ? WebOfflineActivity.class : VideoActivity.class);
        intent.putExtra("url", arquivos[position].getAbsolutePath());
        startActivity(intent);
    }
}
