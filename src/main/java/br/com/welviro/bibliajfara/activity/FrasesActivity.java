/*
 * Lists phrases from the Room database, filtered by a category chosen in a spinner. initCategories
 * builds the spinner entries: first an all-categories entry with an empty title and the text
 * "Todas", then one entry per word, whose title is the word and whose text is the word
 * capitalised. Picking an entry stores the text of the chosen row's view in selectedCategory and
 * calls loadPhrases. loadPhrases drops the observers of the previous LiveData and observes either
 * every phrase or those of selectedCategory, passing each result to PhraseAdapter. The ad banner
 * is made visible only when BillingBaseActivity.hasPurchased reports no purchase.
 */
package br.com.welviro.bibliajfara.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.room.AppDatabase;

import app.adapter.CategorySpinnerAdapter;
import app.adapter.PhraseAdapter;
import app.model2.Commentary;
import app.model2.SearchResult;

import com.crashlytics.android.Crashlytics;
import com.dorrerex.ads.SalemAdsView;
import com.dorrerex.analytics.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import java.util.List;

/**
 * An activity represents a single frases screen.
 */
public class FrasesActivity extends BillingBaseActivity {
    /**
     * Filled from the category array built in initCategories.
     */
    Spinner categorySpinner;
    RecyclerView recyclerView;
    PhraseAdapter phraseAdapter;
    private AnalyticsTracker analytics;
    /**
     * Index 0 is the all-categories entry and index i holds the word at i - 1 of the word list.
     */
    Commentary[] categories;
    /**
     * The empty string means no category filter; loadPhrases tests for it.
     */
    String selectedCategory;
    // The phrases shown; only they are observed, so an earlier category cannot come back.
    private LiveData<List<SearchResult>> phrasesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_frases);

        analytics = AnalyticsTracker.getInstance(this);

        // Starting empty makes the first load at the end of onCreate show every phrase.
        selectedCategory = "";

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Get full theme status
        boolean isDarkTheme = prefs.getBoolean("isDarkTheme", false);

        //Add back button to toolbar
        View v = LayoutInflater.from(this).inflate(R.layout.frase_custom_toolbar, null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(v);

        this.categorySpinner = findViewById(R.id.spinCategoria);

        // Must run before the spinner adapter is built, because the adapter receives
        // this.categories.
        initCategories();
        CategorySpinnerAdapter categorySpinnerAdapter = new CategorySpinnerAdapter(this, R.layout.categoria_spinner, this.categories);
        this.categorySpinner.setAdapter(categorySpinnerAdapter);
        this.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int p, long id) {

                // A selection with no row view leaves selectedCategory unchanged and does not
                // reload.
                if(view != null) {
                    TextView textBox = view.findViewById(R.id.spinCategoriaName);
                    // If the row has no name view, loadPhrases still runs, using the category
                    // stored before.
                    if (textBox != null) {
                        //Save current selected
                        selectedCategory = textBox.getText().toString();
                    }
                    // Each selection, including a repeated one, replaces the observed query.
                    loadPhrases();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Clears the filter but does not reload, so the list shown stays until the next
                // load.
                selectedCategory = "";
            }
        });

        TextView screenName = findViewById(R.id.fraseToolbarLabel);
        if (isDarkTheme) {
            toolbar.setBackgroundResource(R.color.theme_dark_bg);
            screenName.setTextColor(getResources().getColor(R.color.theme_dark_writ));
        } else {
            toolbar.setBackgroundResource(R.color.theme_light_bg);
            screenName.setTextColor(getResources().getColor(R.color.verses_bg));
        }

        // Show Ad Banner if the App is not Purchased
        if (!BillingBaseActivity.hasPurchased(this)) {
            // The banner stays in its layout state when a purchase is found.
            showAdBanner();
        }

        // Phrases are shown in a single vertical column.
        this.recyclerView = findViewById(R.id.rvFrases);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Created before loadPhrases, whose observers call phraseAdapter.setPhrases.
        this.phraseAdapter = new PhraseAdapter();
        this.recyclerView.setAdapter(this.phraseAdapter);

        // With selectedCategory still empty, this first load observes all phrases.
        loadPhrases();
    }

    /**
     * Builds the category list; the first entry stands for all categories.
     */
    private void initCategories() {
        // Each word becomes one spinner entry in this order; a word listed twice, such as "fruto"
        // or "tempo", gives two identical entries.
        String[] lis = {"abnegação", "aceito", "acordo", "adoração", "advogado", "aflição", "afrouxar", "ajuda", "alegria", "alma", "almas", "amado", "ambição", "amor", "angústia",
                "anjo", "ansiedade", "arrependimento", "ateísmo", "atenção intenção", "atitude", "autoridade", "avivamento", "bandeira", "barro", "batalha", "Bíblia", "bondade",
                "buscar", "cabeça", "cadáver", "calor", "calvário", "caminho", "câncer", "caráter", "carga", "carnal", "carnaval", "carne", "casa", "casamento", "castigo", "causa",
                "céu", "chamado", "chorar", "ciência", "cobiça", "colheita", "comércio", "compaixão", "comportamento", "compreensão", "compromisso", "comunhão", "confiança", "confirto",
                "confissão", "conhecer", "conhecimento", "consciência", "contentamento", "conversão", "convicção", "coração", "coral", "cordeiro", "corpo", "correção", "corrupção",
                "covardia", "crente", "crer", "crescimento", "criação", "criacionismo", "criança", "criatura", "cristão", "cristianismo", "Cristo", "crítica", "cruz", "culpa",
                "culto", "cultura", "dádiva", "decência", "decepção", "declínio", "dedicação", "demônio", "dependência", "desânimo", "descanso", "desejo", "desespero", "desobediência",
                "desviado", "Deus", "devocional", "diabo", "dificuldade", "dinheiro", "diplomata", "direção", "direito", "discípulo", "dívida", "doente", "dom", "dons", "dor",
                "doutrina", "dureza", "egoísmo", "eleição", "elogio", "eloquência", "emoção", "encobrir", "encontrar", "engano", "ensino", "entrega", "entretenimento", "enviar",
                "errado", "erro", "escolha", "escuridão", "esforço", "esperança", "Espírito Santo", "espiritual", "espiritualidade", "estima", "estudo", "esvaziar", "eternidade", "eu",
                "Evangelho", "evangelismo", "exatação", "falha", "falso", "falso profeta", "fama", "família", "fé", "felicidade", "fiador", "fidelidade", "filho", "filosofia", "fogo", "forte",
                "fracasso", "fraco", "fruto", "fruto", "ganhar", "geração", "glória", "graça", "grandeza", "guerra", "guiar", "habilidade", "harmonia", "heresia", "hipocrisia", "história",
                "homem", "honestidade", "honra", "hospital", "hotel", "humildade", "humilhação", "idolatria", "ídolo", "igreja", "impiedade", "ímpio", "impossível", "impostor", "incêndia",
                "incredulidade", "indiferença", "inferno", "infidelidade", "infinito", "iniquidade", "integridade", "intelectual", "inteligência", "ira", "janela", "Jesus", "jovem",
                "juízo", "julgamento", "julgamento", "justiça", "justificação", "justo", "jutificação", "lágrimas", "leão", "legalismo", "lei", "leitura", "lepra", "liberdade",
                "libertação", "liderança", "língua", "livramento", "livre-arbítrio", "lógica", "louvor", "lua", "lucro", "luz", "mal", "maldição", "mandamento", "maravilha",
                "martírio", "maturidade", "mediador", "medo", "mente", "mentira", "mérito", "milagre", "ministério", "ministro", "misericórdia", "missionário", "missões", "mistério",
                "moral", "morte", "mortificação", "morto", "mudança", "mulher", "mundo", "músculo", "NA", "nascimento", "natureza", "necessidade", "negócios", "noite", "novo nascimento",
                "obediência", "obra", "obras", "obscuridade", "odiado", "ódio", "oferta", "oleiro", "opinião", "oração", "orgulho", "outra face", "ouvir", "ovelhas", "paciência", "paixão",
                "palavra", "pastor", "paz", "pecado", "pecador", "pecadores", "pensamento", "pensar", "perdão", "perder", "perfeição", "pessoa", "piedoso", "pobreza", "poder", "popularidade",
                "povo", "prazer", "predestinação", "pregação", "pregador", "preocupação", "presença", "pressa", "presunção", "princípios", "prisão", "profeta", "propósito", "prosperidade",
                "provação", "psiquiatra", "púlpito", "qualidade", "raiz", "razão", "realidade", "realização", "rebelde", "recompensa", "reconciliação", "reflexão", "regeneração", "reino",
                "rejeitado", "relacionamento", "relativismo", "religião", "religiosidade", "remédio", "rendição", "renúncia", "repreensão", "resgate", "resposta", "ressureição", "restauração",
                "revelação", "reverência", "riqueza", "ruína", "sabedoria", "sagrado", "salvação", "sangue", "santidade", "santificação", "santos", "satanás", "satisfação", "saúde",
                "secular", "segurança", "semelhança", "senhor", "sensibilidade", "sermão", "serviço", "servo", "silêncio", "sinal", "soberania", "sociedade", "sofrimento", "sol",
                "sonho", "sono", "submissão", "sucesso", "suficiência", "superstição", "suportar", "talento", "temor", "tempo", "tempo", "tentação", "teologia", "teólogo", "testemunho",
                "tolo", "transformação", "trevas", "trindade", "trono", "ultimato", "unção", "união", "unidade", "universalismo", "universo", "valor", "verdade", "verdadeiro", "vergonha",
                "vida", "vida cristã", "vingança", "virtude", "visão", "vitória", "vivificação", "vontade", "voz", "vulnerável"};

        // One slot more than the word list, for the all-categories entry; n words give n + 1
        // entries.
        this.categories = new Commentary[lis.length + 1];

        // The all-categories entry has an empty title and shows "Todas".
        Commentary v = new Commentary();
        v.setTitle("");
        v.setText("Todas");

        this.categories[0] = v;

        // z trails i by one, so entry i is built from lis[i - 1]; i = 1 uses lis[0].
        int z = 0;
        for (int i = 1; i < this.categories.length; i++) {

            v = new Commentary();
            v.setTitle(lis[z]);
            // Only the first character is upper-cased: "amor" shows as "Amor", "espírito" would
            // show as "Espírito", and a word already capitalised, such as "Deus", is unchanged.
            v.setText(lis[z].substring(0, 1).toUpperCase() + lis[z].substring(1));

            this.categories[i] = v;
            z++;

        }

    }

    /**
     * Loads the phrases of the selected category, or all of them when none is selected.
     */
    private void loadPhrases() {

        // Holds whichever query is chosen below, and is then kept in phrasesData.
        LiveData<List<SearchResult>> listData;

        // The phrases shown before stop being observed, so they cannot overwrite these.
        if (phrasesData != null)
            phrasesData.removeObservers(this);

        // The "Todas" entry's title is empty, so it selects all phrases.
        if (selectedCategory.equals("")) {

            // Used for the empty category, which also covers the start of the screen and the
            // all-categories entry when it yields an empty string.
            listData = AppDatabase.getInstance(this).fraseDao().getAllPhrases();
            phrasesData = listData;
            listData.observe(this, new Observer<List<SearchResult>>() {
                @Override
                public void onChanged(List<SearchResult> data) {
                    //Update phrases
                    phraseAdapter.setPhrases(data);
                }
            });
        } else {

            // The query receives the category's stored (lowercase) title, not the capitalised
            // text shown in the spinner.
            listData = AppDatabase.getInstance(this).fraseDao().getPhrasesByClassification(selectedCategory);
            // Kept so the next call to loadPhrases can stop observing this query.
            phrasesData = listData;
            listData.observe(this, new Observer<List<SearchResult>>() {
                @Override
                public void onChanged(List<SearchResult> data) {
                    //Update phrases
                    phraseAdapter.setPhrases(data);
                }
            });
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Respond to toolbar events
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
        }

        // The superclass result is returned for every item.
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only on the first start.
        analytics.trackScreen("Phrases");
    }

    /**
     * Show the ad banner
     */
    public void showAdBanner() {
        // The layout may lack the ad view, so it is only shown when found.
        SalemAdsView ad = findViewById(R.id.publisherAdView);
        if(ad != null) {
            ad.setVisibility(View.VISIBLE);
        }
    }
}
