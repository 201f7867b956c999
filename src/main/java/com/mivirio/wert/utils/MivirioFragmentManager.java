package com.mivirio.wert.utils;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Keeps one ordered list mixing platform and support fragments that share a single container, and
 * mirrors it into the back stacks of both managers. The last entry is the one on screen.
 */
public class MivirioFragmentManager {

	public static final String TAG = "MivirioFragmentManager";

	//En este caso, el backStack representa un objeto por el cual, independientemente del nivel
	//de soporte del fragment, se va a poder implementar el uso de getBackStackTag y addBackStack
	//de manera correcta

	//Guarda los fragments que referencia este manager
	private ArrayList<FragmentInfo> backStack;
	//Activity Padre que va a correr cada uno de los fragments
	private FragmentActivity fragmentActivity;
	//Dado que el padre es una FragmentActivity, se obtienen los manager
	private android.app.FragmentManager fragmentManager;
	private androidx.fragment.app.FragmentManager supportFragmentManager;

	//Dado que se tienen que remplazar los fragments, se define el id de contenedor sobre
	//el cual se reemplazarán los fragments
	private int containerViewId;

	public MivirioFragmentManager(FragmentActivity fragmentActivity, int containerViewId) {
		this.fragmentActivity = fragmentActivity;
		fragmentManager = fragmentActivity.getFragmentManager();
		supportFragmentManager = fragmentActivity.getSupportFragmentManager();
		this.containerViewId = containerViewId;
		//inicializa el backStack
		backStack = new ArrayList<>();
	}

	//Que hace durante su ciclo de vida:
	//  - Simplemente carga al stack el fragment pero no lo muestra como tal
	//  - Si ya existe el tag del fragment no hace nada
	//  - Es importante determinar cuándo un fragment es nativo o de soporte
	public void addFragment(Fragment fragment, String fragmentTag){
		// Only the list changes here. Nothing is shown and the managers' back stacks are not
		// rebuilt.
		if( fragment == null)
			return;
		if(!checkFragmentExist(fragment) && !isFragmentInBackstack(fragmentTag)){
			backStack.add(new FragmentInfo(fragment, fragmentTag));
		}
	}

	//Este método remueve el fragment del stack, esto con el fin de controlar el mismo, mas no
	//pretende cerrar por completo el fragment (no se hace fragment.close())
	public void removeFragment(String fragmentTag){
		// Unlike removeFragmentFromBackStack, this leaves the managers' back stacks unchanged
		// until the next refresh.
		try{
			//Obtengo el fragment
			FragmentInfo currentFragment = getFragmentInfoFromTag(fragmentTag);
			if(currentFragment != null){
				backStack.remove(currentFragment);
			}
		}catch (Exception e){
			Utils.errorShows(e);
		}
	}

	//Este método verifica si el fragment existe en el backstack
	//  - Si el fragment no es nulo y el tag coincide se regresa como existente
	private Boolean checkFragmentExist(Fragment fragment){
		try{
			// Compares the fragment's own tag, not the tag passed to addFragment. Any exception,
			// such as a null tag, counts as not present.
			for(FragmentInfo fragmentInfo : backStack){
				//En este punto se diferencia por el tag
				if(fragment != null && fragment.getTag().equals(fragmentInfo.getTag())){
					return true;
				}
			}
			return false;
		}catch (Exception e){
			return  false;
		}
	}
	public void showFragment(Fragment fragment, String fragmentTag){
		if( fragment == null){
			return;
		}
		//Obtengo el fragment que tengo
		//Verifico si se encuentra referenciada por este manager en el backstack
		if(isFragmentInBackstack(fragmentTag)){
			//Si se tiene que mostrar un fragment existente, significa que debo mostrarlo (lógica)
			backStack.remove(getFragmentInfoFromTag(fragmentTag));
			// Moving an existing tag to the end keeps tags unique and keeps the list order equal
			// to the display order.
			backStack.add(new FragmentInfo(fragment,fragmentTag));
		}else{
			//Agrego el nuevo fragment
			backStack.add(new FragmentInfo(fragment,fragmentTag));
		}
		refreshInternalStacks();
		//Discordancia manager en caso de tener un fragment con padre no compatible
		if(backStack.size() > 1){
			// The entry below the new top is what was on screen. A platform replace does not touch
			// fragments held by the support manager, so a support fragment there is removed
			// explicitly. A platform one is removed by the replace itself.
			FragmentInfo peekFragment = backStack.get(backStack.size()-2);
			if(!peekFragment.isNative()){
				supportFragmentManager.beginTransaction().remove(peekFragment.supportFragment).commit();
				supportFragmentManager.executePendingTransactions();
			}
		}

		// The replace is not added to the back stack, so each manager's back stack holds only the
		// tag entries built by refreshInternalStacks.
		fragmentManager.beginTransaction().replace(
				containerViewId, fragment,fragmentTag).commit();

		fragmentManager.executePendingTransactions();
	}

	//La misma lógica que showFragment con nativo pero con soporte del fragment
	public void showFragment(androidx.fragment.app.Fragment fragment, String fragmentTag){
		if( fragment == null || fragmentTag == null)
			return;

		//Verifico si se encuentra referenciada por este manager en el backstack
		if(isFragmentInBackstack(fragmentTag)){
			//Si se tiene que mostrar un fragment existente, significa que debo mostrarlo (lógica)
			backStack.remove(getFragmentInfoFromTag(fragmentTag));
			backStack.add(new FragmentInfo(fragment,fragmentTag));
		}else{
			//Agrego el nuevo fragment
			backStack.add(new FragmentInfo(fragment,fragmentTag));
		}
		refreshInternalStacks();
		//Discordancia manager en caso de tener un fragment con padre no compatible
		//Dado que se tiene que llamar por tener acceso a remove se hace que se ignore
		if(backStack.size() > 1){
			FragmentInfo peekFragment = backStack.get(backStack.size()-2);
			// Mirror of the platform overload. A previous platform fragment is removed from its
			// manager, since the support replace would leave it in the container.
			if(peekFragment.isNative()){
				fragmentManager.beginTransaction().remove(peekFragment.nativeFragment).commit();
				fragmentManager.executePendingTransactions();
			}
		}

		supportFragmentManager.beginTransaction().replace(
				containerViewId, fragment,fragmentTag).commit();

		supportFragmentManager.executePendingTransactions();
	}

	//Este método remueve del backstack que se tiene al fragment como tal
	public void removeFragmentFromBackStack(String fragmentTag){
		if(fragmentTag != null) {
			if (isFragmentInBackstack(fragmentTag)) {
				backStack.remove(getFragmentInfoFromTag(fragmentTag));
				refreshInternalStacks();
			}
		}
	}

	//Este método es para obtener el último tag del stack que, teóricamente, se va a volver a mostrar
	public String getLastFragmentTag(){
		if(backStack.isEmpty())
			return null;
		return backStack.get(backStack.size()-1).getTag();
	}

	//Verifica existencia dentro del backstack
	public boolean isFragmentInBackstack(String fragmentTag){
		for (int i = 0; i < backStack.size(); i++) {
			if( fragmentTag != null && fragmentTag.equals(backStack.get(i).getTag())){
				return true;
			}
		}
		return false;
	}

	//Regresa el FragmentInfo de lo que se tiene dentro del stack
	public FragmentInfo getFragmentInfoFromTag(String fragmentTag){
		//Verificar si existe en el stack
		//Regresarlo o regresar null de lo contrario
		for (int i = 0; i < backStack.size(); i++) {
			if( fragmentTag != null && fragmentTag.equals(backStack.get(i).getTag())){
				return backStack.get(i);
			}
		}
		return null;
	}

	//Regresa el tamaño del backstack
	public int getBackStackEntryCount(){
		//Se basa en el tamaño del backstack mas no realmente lo que deberían estar mal icluido
		return backStack.size();
	}

	//Borra el backstack del fragment manager nativo
	public void clearFragmentManagerBackStack(){
		// The count is read once before popping because popBackStack only queues the pop. The
		// queued pops run together in executePendingTransactions.
		int stackCount = fragmentManager.getBackStackEntryCount();
		for (int i = 0; i < stackCount; i++) {
			fragmentManager.popBackStack();
		}
		fragmentManager.executePendingTransactions();
	}

	//Borra el backstack del fragment de soporte
	public void clearSupportFragmentManagerBackStack(){
		int stackCount = supportFragmentManager.getBackStackEntryCount();
		for (int i = 0; i < stackCount; i++) {
			supportFragmentManager.popBackStack();
		}
		supportFragmentManager.executePendingTransactions();
	}

	//Refresca los BackStack internos del FragmentManager de tipo soporte y nativo
	private void refreshInternalStacks(){
		//Primero se tiene que borrar el anterior backStack
		clearFragmentManagerBackStack();
		clearSupportFragmentManagerBackStack();
		// Each entry becomes an empty transaction carrying only its tag, in list order. Each
		// manager's getBackStackEntryCount then equals the number of entries of its kind.
		for (int i = 0; i < backStack.size(); i++) {
			//Agarro cada uno de los fragmentInfo
			FragmentInfo fragmentInfo = backStack.get(i);
			if(fragmentInfo.isNative()){
				//Como el fragment es nativo se agrega al manager que corresponde
				fragmentManager.beginTransaction().addToBackStack(fragmentInfo.getTag()).commit();
				fragmentManager.executePendingTransactions();
			}else{
				//Como el fragment es de soporte se agrega al manager que corresponde
				supportFragmentManager.beginTransaction().addToBackStack(fragmentInfo.getTag()).commit();
				supportFragmentManager.executePendingTransactions();
			}
		}
	}

	//Regresa al fragment que le antecede en el backstack
	public void showBackFragment(){
		//Verifica que tenga la suficiente cantidad dentro para existir el back
		if(backStack.size() <= 0)
			return;
		//Obtiene el último contenedor del backStack
		FragmentInfo toQuit = getFragmentInfoFromTag(backStack.get(backStack.size()-1).getTag());
		// With one entry there is no parent, so it is dropped and the activity's own back handling
		// runs. With more, the entry below becomes visible again.
		if(backStack.size() > 1){
			//El padre es la instancia que le antecede
			FragmentInfo parent = getFragmentInfoFromTag(backStack.get(backStack.size()-2).getTag());
			// When the leaving fragment and its parent differ in kind, the parent's replace runs
			// in the other manager and would leave the leaving fragment in the container. So it is
			// removed from its own manager first.
			if(toQuit != null && toQuit.isNative()){
				//En caso de ser nativo y el padre de soporte, se tiene que borrar del manager nativo
				if(!parent.isNative()){
					fragmentManager.beginTransaction().remove(toQuit.nativeFragment).commit();
					fragmentManager.executePendingTransactions();
				}
			}else{
				//En caso de ser de soporte y el padre nativo, se tiene que borrar del manager de soporte
				if(parent != null && parent.isNative() && toQuit != null){
					supportFragmentManager.beginTransaction().remove(toQuit.supportFragment).commit();
					supportFragmentManager.executePendingTransactions();
				}
			}
			//Se remueve de la lista
			backStack.remove(toQuit);
			//Refresca los backstacks internos de los fragment managers
			refreshInternalStacks();
			//Si el padre es nativo entonces en el nativeManager se reemplaza el Fragment
			if(parent != null && parent.isNative()) {
				//Entonces en el fragmentManager de manera nativa se reemplaza
				fragmentManager.beginTransaction().replace(
						containerViewId,parent.getNativeFragment(),parent.getTag()).commit();
				fragmentManager.executePendingTransactions();
			}else{
				//Se reemplaza en el fragment support manager
				supportFragmentManager.beginTransaction().replace(
						containerViewId,parent.getSupportFragment(),parent.getTag()).commit();
				supportFragmentManager.executePendingTransactions();
			}
		}else{
			//Se remueve de la lista
			backStack.remove(toQuit);
			//Refresca los backstacks internos de los fragment managers
			refreshInternalStacks();
			//Se hace el onbackpressed para que se regrese
			fragmentActivity.onBackPressed();
		}
	}

	//Esta subclase sirve como wrapper sobre el fragment nativo y de soporte, esto con el fin de poder
	//implementar una lógica dentro del addBackStack, esto porque los tipos de fragment no son los mismos
	//dado que se puede nativo o de soporte, pero siempre tienen que tratarse con un mismo tipo de fragment
	private class FragmentInfo {

		/**
		 * Exactly one of nativeFragment and supportFragment is set, and isNative says which.
		 */
		private Boolean isNative;
		private Fragment nativeFragment;
		private androidx.fragment.app.Fragment supportFragment;
		private String tag;

		//El fragment es guardado de tipo nativo o de soporte
		private FragmentInfo(Fragment nativeFragment, String tag){
			this.nativeFragment = nativeFragment;
			this.tag = tag;
			isNative = true;
		}

		//El fragment es guardado de tipo nativo o de soporte
		private FragmentInfo(androidx.fragment.app.Fragment supportFragment, String tag){
			this.supportFragment = supportFragment;
			this.tag = tag;
			isNative = false;
		}

		//Obtiene el tag designado
		private String getTag(){
			return tag;
		}

		//Verifica si es nativo o no
		private Boolean isNative(){
			return isNative;
		}

		//Regresa el Fragment Nativo
		private Fragment getNativeFragment(){
			return nativeFragment;
		}

		//Regresa el Fragment de Soporte
		private androidx.fragment.app.Fragment getSupportFragment(){
			return supportFragment;
		}

	}

}
